# Unpacks the AARs that Maven copied, links the app's resources with theirs by aapt into R and app.ap_
T=target; mkdir -p $T/test-classes/com/android/tools $T/gen
S="-S src/main/res" P=
for a in $T/dependency/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -fm --auto-add-overlay --extra-packages ${P#:} -M src/main/AndroidManifest.xml \
 -I /usr/share/android-framework-res/framework-res.apk $S -A src/main/assets -J $T/gen -F $T/app.ap_ || exit 1
javac -nowarn -d $T/classes $(find $T/gen -name '*.java') || exit 1
printf "android_resource_apk=$PWD/$T/app.ap_\nandroid_merged_manifest=$PWD/src/main/AndroidManifest.xml\nandroid_merged_assets=$PWD/src/main/assets\nandroid_custom_package=com.best.lock.screen.golden.diamond\n" >$T/test-classes/com/android/tools/test_config.properties
