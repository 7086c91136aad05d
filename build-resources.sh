#!/usr/bin/env bash
# Run by Maven (generate-sources) in place of the Android Gradle plugin: puts each AAR's classes on
# the class paths, makes R with Debian's aapt and packs the resources and assets for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    dir="$t/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    dest="$t/classes"
    case "$aar" in "$t"/aar-test/*) dest="$t/test-classes" ;; esac
    unzip -q -o "$dir/classes.jar" -d "$dest"
done

# The support libraries' own code reads these R classes, which their AARs don't carry.
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
    -S "$t"/aar-x/*recyclerview-v7*/res -S "$t"/aar-x/*cardview-v7*/res -S "$t"/aar-x/*support-compat*/res \
    --auto-add-overlay --extra-packages android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.quarilix.lolifehackslovely
EOF
