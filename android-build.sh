#!/usr/bin/env bash
# Android part of the Maven build (called by maven-antrun-plugin in generate-sources):
# unpacks each AAR that maven-dependency-plugin copied, puts its classes on the class path and
# runs Debian's aapt over the app's resources and those of the AARs, giving R.java and the
# resource package that Robolectric loads.
# Usage: android-build.sh <aar dir> <R.java dir> <resources.ap_> <classes dir> <test-classes dir>
set -euo pipefail
aars=$1 rdir=$2 apk=$3 classes=$4 testclasses=$5
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$rdir" "$classes" "$testclasses"

res_args=(-S src/main/res)
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$aars/$name"
    # androidx.test's AARs come with Robolectric and belong to the tests only
    case "$name" in androidx.test.*) target=$testclasses ;; *) target=$classes ;; esac
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target" -x 'META-INF/*'
    done
    if [ "$target" = "$classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$rdir" -F "$apk"
