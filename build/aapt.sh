#!/usr/bin/env bash
# Unpacks the support library AARs onto the class paths and makes R with Debian's aapt.
set -e
target=$1; res=(); pkgs=()
for kind in main test; do
  dest=$target/classes; [ $kind = test ] && dest=$target/test-classes
  mkdir -p "$dest"
  for aar in "$target"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$kind/$(basename "$aar" .aar); rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -e "$j" ] && (cd "$dest" && jar xf "$j"); done
    if [ $kind = main ] && [ -d "$dir/res" ]; then
      res+=(-S "$dir/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
