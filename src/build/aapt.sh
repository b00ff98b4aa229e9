#!/usr/bin/env bash
# Build step, run by pom.xml with the build folder: unpacks the AARs that Maven copied to
# aar/main and aar/test, puts their classes on the class path, and links the app's and their
# resources with Debian's aapt into app.apk, making the libraries' R classes. Robolectric finds
# app.apk through com/android/tools/test_config.properties.
set -euo pipefail
main=$(cd "$(dirname "$0")/../main" && pwd)
cd "$1"
rm -rf aars gen && mkdir -p aars gen classes test-classes/com/android/tools
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  for a in aar/$scope/*.aar; do
    d=aars/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $out; done
  done
done
# aapt 1 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' aars/*/res/values*/*.xml
res=(-S "$main/res"); pkgs=()
for d in aars/*; do
  [ ! -d $d/res ] || res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ "$p" = androidx.core ] || pkgs+=($p)
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$main/AndroidManifest.xml" -A "$main/assets" "${res[@]}" \
  --custom-package androidx.core --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F app.apk -J gen
javac -nowarn -d classes $(find gen -name R.java)
echo "android_resource_apk=$PWD/app.apk" > test-classes/com/android/tools/test_config.properties
