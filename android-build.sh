#!/bin/sh
# Android build steps that Maven has no plugin for: unpacks each AAR that Maven copied, puts its classes in
# target/classes, makes R and target/resources.ap_ with aapt from the app's and the AARs'
# resources, and tells Robolectric where they are.
set -e
t=$PWD/target
res="" packages=""
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r"
for file in "$t"/aar/*.aar; do
  aar=${file%.aar}
  unzip -qo "$file" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  [ -d "$aar/res" ] && res="$res -S $aar/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "${packages#:}"
cat > "$t/classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pridevik.easycash
END
