#!/bin/bash
# Build step run by pom.xml in generate-sources:
#  1. copies src/main/java and stubs/ under target/src, less the files named in build/excluded.txt,
# Arguments (both optional): the build folder (target) and the exclusion list (build/excluded.txt).
#  2. unpacks each AAR and puts its classes into target/classes (test AARs into target/test-classes),
#  3. runs aapt over src/main/res, src/main/assets and the AARs' res to write R.java and target/resources.ap_,
#  4. writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=${1:-$(pwd)/target}
EXCLUDED=${2:-build/excluded.txt}
mkdir -p $T/src/main $T/src/stubs $T/src/r $T/classes $T/test-classes/com/android/tools $T/aar
rm -rf $T/src/main $T/src/stubs; mkdir -p $T/src/main $T/src/stubs
EX=$(realpath "$EXCLUDED")
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | grep -vxFf "$EX" || true) > $T/included.txt
tar -C src/main/java -cf - -T $T/included.txt | tar -C $T/src/main -xf -
(cd stubs && find . -name "*.java" | sed 's|^\./|stubs/|' | grep -vxFf "$EX" | sed 's|^stubs/||' || true) > $T/included-stubs.txt
tar -C stubs -cf - -T $T/included-stubs.txt | tar -C $T/src/stubs -xf -

unpack() { # aar, classes dir
  local n; n=$(basename "$1" .aar)
  if [ ! -d "$T/aar/$n" ]; then
    mkdir -p "$T/aar/$n"; unzip -qo "$1" -d "$T/aar/$n"
    for j in "$T/aar/$n/classes.jar" "$T/aar/$n"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  fi
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do if [ ! -f "$T/aars/$(basename "$a")" ]; then unpack "$a" $T/test-classes; fi; done

RES=(-S src/main/res); PKGS=com.evvalio.byod.portal.modelkit:com.evvalio.byod.portal.modellib:com.evvalio.apps.calendar.android:com.evvalio.apps.notepad.android:com.evvalio.apps.taskmgt.android:com.evvalio.apps.vote.android:io.rong.imkit:io.rong.callkit:com.example.administrator.myapplication
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
     -I /usr/share/android-framework-res/framework-res.apk -J $T/src/r -F $T/resources.ap_ \
     --extra-packages "$PKGS" 2>&1); then
  echo "aapt failed:"; echo "$out"; exit 1
fi
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.evvalio.byod.portal
P
