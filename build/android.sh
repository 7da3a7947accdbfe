#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class paths and makes R with aapt (see README).
# Run by exec-maven-plugin in generate-sources with the app's package as $1.
set -euo pipefail
app_pkg=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-res

# unpack <aar folder> <class output>: classes.jar and libs/*.jar of each AAR go into the output
unpack() {
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = $t/aars/test ] && [ -e $t/aars/main/"$(basename "$aar")" ] && continue
    dir=$t/aar-res/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    done
  done
}
unpack $t/aars/main $t/classes
# kotlinc must not see androidx's Fragment, or the synthetic views go to it instead of the support
# Fragment: its classes join target/classes after kotlinc (maven-resources-plugin, see pom.xml)
rm -rf $t/androidx-fragment && mkdir -p $t/androidx-fragment/androidx
mv $t/classes/androidx/fragment $t/androidx-fragment/androidx/
unpack $t/aars/test $t/test-classes

# R for the app, for ylytn (which 26 files import) and for every AAR package, with the same ids
res_args=() pkgs=$app_pkg.ylytn
for dir in $t/aar-res/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  case $dir in *androidx.test*) continue ;; esac
  # androidx's copies of the support resources clash with them: their R comes from the support ones
  case $dir in *aar-res/androidx.*) ;; *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;; esac
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs=$pkgs:$pkg
  fi
done
rm -rf $t/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J $t/generated-sources/r -F $t/resources.ap_

# Robolectric reads these from the test class path
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$app_pkg
EOF
