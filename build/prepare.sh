#!/usr/bin/env bash
# Build step that Maven runs before compiling (generate-sources):
# unpacks the AARs and puts their classes on the class path, makes R with Debian's aapt
# (the app's resources and the AARs' resources, one R per package), builds the native
# stand-in library from stubs/native with gcc, and writes Robolectric's test config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
test_only=" androidx.test.monitor androidx.test.espresso.espresso-idling-resource "
mkdir -p "$t/aar" "$t/classes" "$t/native" "$t/robolectric-config/com/android/tools"

res_args=(); pkgs=()
for f in "$t"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$t/aar/$n
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  case "$test_only" in *" $n "*) continue ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

gen=$t/aapt-gen; rm -rf "$gen" "$t/generated-sources/r"; mkdir -p "$gen" "$t/generated-sources/r"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I "$framework" -J "$gen" -F "$t/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# only the R classes: BuildConfig.java and Manifest.java stay in src/main/java
(cd "$gen" && find . -name R.java -exec cp --parents {} "$t/generated-sources/r" \;)

if [ -d "$base/stubs/native" ]; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  for c in "$base"/stubs/native/*.c; do
    gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" "$c" -o "$t/native/lib$(basename "$c" .c).so"
  done
fi

cat > "$t/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=cn.velviren.showfunny
PROPS
