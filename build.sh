# Stands in for the Android Gradle plugin.
set -e
C=node_modules/@capacitor/android/capacitor/src/main
T=target
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=$T/dep
mkdir -p $T/gen
S="-S src/main/res -S $C/res"
P=com.getcapacitor.android
for a in $T/dep/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res/values ] || continue
  sed -i 's/<id name/<item type="id" name/' $d/res/values/values.xml
  S="$S -S $d/res"; P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -A src/main/assets -A $C/assets \
  -I $T/dep/android-all-*.jar -F $T/app.ap_ -J $T/gen --custom-package ${P%%:*} --extra-packages ${P#*:}
javac -d $T/classes -cp "$T/classes:$T/dep/*" $(find $C/java $T/gen -name '*.java')
mvn test
