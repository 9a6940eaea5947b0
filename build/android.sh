#!/usr/bin/env bash
# Android build step run by Maven in generate-sources: unpacks the AARs that Maven copied to
# target/aars (classes into target/classes, resources kept apart), then lets aapt make R for the
# app, the AARs and the app's other R packages, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
packages=com.xg.navigation:com.xg.xgrnproductlist
res=()
for aar in "$t"/aars/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
        done
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -F "$t/resources.ap_"
here=$(pwd)
{
    echo "android_resource_apk=$here/$t/resources.ap_"
    echo "android_merged_manifest=$here/src/main/AndroidManifest.xml"
    if [ -d src/main/assets ]; then echo "android_merged_assets=$here/src/main/assets"; fi
} > "$t/test-classes/com/android/tools/test_config.properties"
