#!/bin/sh
# Build step (called by pom.xml): unpacks the AARs that Maven copied into target/aar,
# makes R and the resource package with Debian's aapt, and writes Robolectric's test config.
set -e
target=$(cd "$1" && pwd)
base=$(pwd)
aars="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res_args=""
asset_args=""
packages=""
for aar in "$aars"/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  # the old support library: its classes only (the sliding panel calls them); its resources repeat androidx.core's
  case "$name" in support-compat-*) continue ;; esac
  [ -d "$dir/assets" ] && asset_args="$asset_args -A $dir/assets"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args="$res_args -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case ":$packages:" in *":$pkg:"*) ;; *) packages="$packages${packages:+:}$pkg" ;; esac
  fi
done
for aar in "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  dir="$aars/unpacked-test/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
  fi
done

# some jars carry entries without permission bits
chmod -R u+rwX "$target/classes" "$target/test-classes"

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res_args $asset_args \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$packages"

# view accessors for kotlinx.android.synthetic imports
rm -rf "$target/generated-sources/synthetic"
python3 "$base/tools/synthetic.py" "$base/src/main/res" "$target/generated-sources/synthetic" "$base/src/main/java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.jalviria
PROPS
