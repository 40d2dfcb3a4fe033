#!/usr/bin/env bash
# Run by Maven (generate-sources). $1 = true compiles every source file, else those in left-out.txt stay out;
# $2 = the build directory (default target).
# 1. The sources to compile: src/main/java and stubs/java, less left-out.txt, copied to target/src-in.
# 2. Each AAR that the dependency plugin copied to target/aars: its classes (and libs/*.jar) unpacked into
#    target/aar-classes, which is copied to a fresh target/classes, so that kotlinc, javac and the tests see them;
#    its resources normalized for Debian's aapt.
# 3. aapt links the app's resources with the libraries' into target/resources.ap_ and writes the R classes.
# 4. Robolectric's test_config.properties.
set -euo pipefail
ALL="${1:-false}"
cd "$(dirname "$0")/.."
T="${2:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src-in"
mkdir -p "$T/src-in" "$T/aar-classes"
cp -r src/main/java/. "$T/src-in/"
[ -d stubs/java ] && cp -r stubs/java/. "$T/src-in/"
if [ "$ALL" != "true" ]; then
  { grep -vE '^\s*(#|$)' left-out.txt || true; } | while IFS= read -r f; do rm -f "$T/src-in/$f"; done
fi

RES_ARGS=()
PKGS=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$T/aar-classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' || [ $? = 11 ]; fi
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$T/classes"
cp -al "$T/aar-classes" "$T/classes"
for extra in com.sellerex.titan com.teltarix; do PKGS+=("$extra"); done
for res in stubs/*/res; do
  [ -d "$res" ] || continue
  RES_ARGS+=(-S "$res")
  PKGS+=("$(cat "$(dirname "$res")/package")")
done

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

CFG="$T/generated-test-resources/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.sellerex.id
EOF
