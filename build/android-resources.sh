#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path and runs Debian's aapt,
# which makes R for the app and for each library package, and the resource APK that Robolectric loads.
set -euo pipefail
framework_res="$1"
target=target
mkdir -p "$target/classes" "$target/test-libs" "$target/aar-unpacked" "$target/generated-sources/r"

unpack() { # aar, folder its classes go to
    local name dir
    name=$(basename "$1" .aar)
    dir="$target/aar-unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
    fi
    if [ ! -f "$dir/.classes-done-$(basename "$2")" ]; then
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # exit code 11: the jar holds nothing but META-INF
            [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
        done
        touch "$dir/.classes-done-$(basename "$2")"
    fi
}

res_args=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-libs"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I "$framework_res" -J "$gen" -F "$target/app.ap_"

# One full R for the app; each library package gets a small R whose nested classes extend the app's.
app_r="$gen/com/dradevio/R.java"
sed -i 's/public static final class/public static class/' "$app_r"
kinds=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
    [ "$pkg" = com.dradevio ] && continue
    out="$gen/${pkg//.//}/R.java"
    mkdir -p "$(dirname "$out")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for k in $kinds; do echo "    public static final class $k extends com.dradevio.R.$k {}"; done
        echo "}"
    } > "$out"
done
