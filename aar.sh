#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies
# has copied every AAR dependency to target/aar/<groupId>.<artifactId>.aar.
# 1. unpacks each AAR next to itself and unzips its classes.jar (+ libs/*.jar) into target/classes,
#    so javac and surefire see the classes (Maven never puts an AAR on a class path);
# 2. compiles app + AAR resources and assets with aapt into target/resources.ap_, generating
#    R.java for the app package and for every AAR package into target/generated-sources/r;
# 3. writes com/android/tools/test_config.properties so Robolectric loads that resource apk.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target
# Up to date? (nothing that feeds it is newer than the resource apk)
if [ -f "$B/resources.ap_" ] && [ -z "$(find pom.xml "$0" src/main/AndroidManifest.xml src/main/res \
     src/main/assets -newer "$B/resources.ap_" 2>/dev/null)" ]; then exit 0; fi
S=() P=() A=()
if [ -d src/main/assets ]; then A=(-A src/main/assets); fi
for f in "$B"/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$B/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then S+=(-S "$d/res"); fi
  P+=("$(grep -m1 -o '\(^\|[[:space:]]\)package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p "$B/generated-sources/r" "$B/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.solrenor
PROPS
