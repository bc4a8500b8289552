#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and runs Debian's aapt
# over the app's res/ and the libraries' res/ to make R.java and the resource package Robolectric reads.
set -euo pipefail
target=$1
aars=$target/aars
mkdir -p "$aars/main" "$aars/test" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1 = aar file, $2 = main|test, $3 = classes dir
  local name dir
  name=$(basename "$1" .aar)
  dir=$aars/$2/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$3" -x 'META-INF/*' || [ $? -eq 11 ] # 11: no META-INF to leave out
    done
    if [ -d "$dir/res" ]; then
      # aapt2-era forms that Debian's aapt (v1) can't read
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
  fi
}
for f in "$aars"/main-files/*.aar; do unpack "$f" main "$target/classes"; done
for f in "$aars"/all-files/*.aar; do
  [ -f "$aars/main-files/$(basename "$f")" ] || unpack "$f" test "$target/test-classes"
done

args=(-S src/main/res)
pkgs=()
for dir in "$aars"/main/*/; do
  if [ -d "$dir/res" ]; then
    args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanratra.ibraceletplus.rayinview
PROPS
