#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the Android libraries (AARs) that
# maven-dependency-plugin copied to target/aars, puts their classes on the class paths, compiles
# src/main/res and the libraries' res with Debian's aapt into one resource apk for Robolectric and
# writes the libraries' R classes. The committed R classes of the app and of cardview stay the
# ones compiled.
set -euo pipefail
target=$1
base=$(dirname "$target")
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$gen"

unpack() { # aar, folder for its classes
    local dir=$target/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$target/aar/$(basename "$aar" .aar)
    if [ -d "$dir/res" ]; then
        # Three rewrites that aapt1 needs for newer library resources
        find "$dir/res" -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ "$package" != androidx.cardview ] && packages+=("$package")
done
for aar in "$target"/aars/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res[@]}" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/tworingz.ap_"
rm -rf "$gen/britevio/in/tworingz/R.java" "$gen/androidx/cardview"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/tworingz.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPERTIES
