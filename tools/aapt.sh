#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (<build>/aar-files): their classes onto the class path
# (<build>/classes, and <build>/test-classes for test AARs), then compiles src/main/res with the
# res/ of every AAR through Debian's aapt: R classes for the app and each AAR package, and the
# resource package that Robolectric loads (<build>/resources.ap_).
# Usage: tools/aapt.sh <build directory>
set -euo pipefail
out=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)

unpack() { # <aar> <classes dir>
    local dir="$out/aar/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" "$2"
        (cd "$dir" && jar xf "$1")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
        done
    fi
    return 0
}
for aar in "$out"/aar-files/main/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aar-files/test/*.aar; do unpack "$aar" "$out/test-classes"; done
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"

args=(-S "$base/src/main/res")
packages=()
for aar in "$out"/aar-files/main/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
