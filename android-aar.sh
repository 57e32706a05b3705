#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (main ones into target/classes, test-only ones
# into target/test-classes), makes R with Debian's aapt, and points Robolectric at the result.
set -e
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() packages=()
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    for aar in "$T/aar/$scope"/*.aar; do
        name=$(basename "$aar" .aar)
        [ $scope = test ] && [ -e "$T/aar/main/$name.aar" ] && continue
        dir=$T/aar/$name
        rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # exit 11: a jar with nothing but META-INF (support-v4)
            [ -e "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$out" || [ $? = 11 ]; }
        done
        [ $scope = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.torbevo_latest
PROPERTIES
