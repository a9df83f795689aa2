#!/usr/bin/env bash
# Unpacks the AARs, makes their resources readable by Debian's aapt, jetifies and unshades the
# jars that need it, then runs aapt for R.java and the resource apk that Robolectric reads.
set -euo pipefail
base=$1; target=$2; packages=$3
here=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
plugins=$target/compiler-plugins
asm="$plugins/orig/asm-9.7.jar:$plugins/orig/asm-commons-9.7.jar"
remap() { java -cp "$asm" "$here/Remap.java" "$@"; }

mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
[ -f "$target/android-attrs.txt" ] || aapt dump resources "$framework" \
  | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z_]*\).*/\1/p' > "$target/android-attrs.txt"

res_args=(); pkgs=$packages; fresh=0
for kind in main test; do
  for aar in "$target/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$target/aars/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fresh=1
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        if unzip -p "$jar" 2>/dev/null | grep -ac 'android/support/' >/dev/null; then
          remap "$jar" "$jar.jetified" "$here/jetify.map"; mv "$jar.jetified" "$jar"
        fi
      done
      out=$target/classes; [ $kind = test ] && out=$target/test-classes
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$out"
      done
    fi
    if [ $kind = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs="$pkgs:$p"
    fi
  done
done

res_dirs=(); for ((i = 1; i < ${#res_args[@]}; i += 2)); do res_dirs+=("${res_args[i]}"); done
[ $fresh = 1 ] && python3 "$here/fixres.py" "$target/android-attrs.txt" "${res_dirs[@]}"

kae=$plugins/kotlin-android-extensions-1.7.22.jar
[ -f "$kae" ] || remap "$plugins/orig/kotlin-android-extensions-1.7.22.jar" "$kae" "$here/unshade.map"
arc=$plugins/arouter-compiler-1.5.2.jar
[ -f "$arc" ] || remap "$plugins/orig/arouter-compiler-1.5.2.jar" "$arc" "$here/jetify.map"

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -J "$target/generated-sources/r" \
  --extra-packages "$pkgs" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
