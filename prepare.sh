#!/bin/bash
# Build step run by the pom in generate-sources: unpacks the AARs that Maven copied to target/aar,
# makes R and target/resources.ap_ with Debian's aapt, builds the empty native stand-ins, and
# writes the test config through which Robolectric finds the manifest and resources.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/aars $T/classes $T/native $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar); d=$T/aars/$n
  [ -d "$d" ] || { mkdir -p "$d"; (cd "$d" && unzip -q -o "../../aar/$n.aar"); }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  [ -n "$(ls "$d/res" 2>/dev/null)" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "${P#:}" -F $T/resources.ap_
for l in c++_shared marsxlog; do gcc -shared -fPIC -o "$T/native/lib$l.so" stubs/native/empty.c; done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cytatro.inews
P
