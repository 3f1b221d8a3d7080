#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar (their classes go to target/classes,
# the one that predates AndroidX jetified first), then links the app's resources with theirs by
# Debian's aapt: R.java for the app and the library packages, and target/resources.ap_ for Robolectric.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    case "$name" in
        library-1.1.5)  # com.daimajia.slider: built on the old support library
            java -cp "$T/jetifier/*" build/Jetify.java "$aar" "$T/aar-x/$name.aar"
            aar="$T/aar-x/$name.aar" ;;
    esac
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        # androidx.cardview and androidx.lifecycle.viewmodel.savedstate keep their committed R.java.
        case "$pkg" in androidx.cardview|androidx.lifecycle.viewmodel.savedstate) ;;
            *) [ -s "$dir/R.txt" ] && pkgs+=("$pkg") ;;
        esac
    fi
done
rm -rf "$T/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
    -F "$T/resources.ap_"
