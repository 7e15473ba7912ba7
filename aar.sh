#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks each copied AAR, puts its classes beside the
# app's (test AARs beside the tests'), then compiles the app's resources with those of every AAR
# into one resource apk and writes R.java for the app and for each library package, whose
# classes.jar ship without R.
# Usage: aar.sh <target folder>
set -euo pipefail
target=$1
unpack() { # <folder of .aar files> <classes folder>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        unzip -qo "$aar" -d "${aar%.aar}"
        [ -f "${aar%.aar}/classes.jar" ] && unzip -qo "${aar%.aar}/classes.jar" -d "$2"
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"
args=(-S src/main/res) packages=()
for dir in "$target"/aar/main/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml "${args[@]}" \
    --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
