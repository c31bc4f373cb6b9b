#!/usr/bin/env bash
# Explodes the AARs that maven-dependency-plugin copied, puts their classes on the
# class path (target/classes, target/test-classes) and runs Debian's aapt (v1) over
# app + library resources. Called by exec-maven-plugin in generate-sources:
#   aapt-gen.sh <basedir> <build dir> <framework-res.apk>
set -euo pipefail
export LC_ALL=C
basedir=$1
target=$2
framework=${3:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt-gen: aapt not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "aapt-gen: $framework missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

exploded=$target/aar-exploded
gen=$target/generated-sources/r
rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  shopt -s nullglob
  # glob order = sorted by file name: appcompat-* before core-* (first -S wins on a clash)
  for aar in "$target/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$exploded/$scope/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # AAR code: classes.jar plus any bundled libs/*.jar, unpacked onto the class path
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
  shopt -u nullglob
done

app_res=()
[ -d "$basedir/src/main/res" ] && app_res=(-S "$basedir/src/main/res")
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
