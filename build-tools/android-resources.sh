#!/usr/bin/env bash
# Called by pom.xml (generate-sources): unpacks the AndroidX/Material/Glide AARs that Maven copied to
# target/aar-libs, puts their classes into target/classes, and runs Debian's aapt (Android 10) to make
# R for the app and the library packages plus the resource apk that Robolectric reads.
# Usage: android-resources.sh <target dir> <framework-res.apk>
set -e
t=$1
framework=$2
rm -rf "$t/aars" "$t/aapt" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/aapt" "$t/generated-sources/r" "$t/classes"
for f in "$t"/aar-libs/*.aar; do
  d="$t/aars/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
done
for d in "$t"/aars/*; do
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$t/classes"; fi
  done
done
# Three mechanical edits that aapt 10 needs in the libraries' resources.
find "$t/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
find "$t/aars" -path '*material*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
res=()
packages="com.arthenica.ffmpegkit:mediapicker:rating"
for d in "$t"/aars/*; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 -0 tflite \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${assets[@]}" "${res[@]}" \
  --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/aapt/resources.ap_"
cp src/main/AndroidManifest.xml "$t/aapt/AndroidManifest.xml"
