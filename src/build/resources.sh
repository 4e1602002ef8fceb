#!/bin/bash
# Build step (generate-sources): unpacks the AARs' classes into target/classes,
# merges their resources with the app's, makes R for every package that reads one,
# and tells Robolectric where the packaged resources are.
set -e
T=${1:-target}
mkdir -p $T && T=$(cd $T && pwd)
mkdir -p $T/classes $T/generated-sources/r $T/res/com/android/tools $T/aar-res
S=(-S src/main/res)
P=org.welsalor.base:org.welsalor.mmw:org.welsalor.gdbase:org.welsalor.ads:org.welsalor.mmbase:org.welsalor.backup:org.welsalor.privacy:org.welsalor.repeat:org.welsalor.gdt
for f in $T/aar/*.aar; do
	n=$(basename "$f" .aar)
	unzip -p "$f" classes.jar > $T/aar/c.jar && unzip -o -q $T/aar/c.jar -d $T/classes
	if unzip -l "$f" 'res/*' > /dev/null 2>&1; then
		rm -rf $T/aar-res/$n && mkdir -p $T/aar-res/$n
		unzip -o -q "$f" 'res/*' -d $T/aar-res/$n
		# this aapt takes ids only in the <item type="id"> form
		find $T/aar-res/$n/res -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
		S+=(-S $T/aar-res/$n/res)
		pkg=$(unzip -p "$f" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
		# androidx.recyclerview.R is given in src/main/java
		[ "$pkg" != androidx.recyclerview ] && P=$P:$pkg
	fi
done
rm -f $T/aar/c.jar
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
	-A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r --extra-packages $P -F $T/res/resources.ap_
D=$(pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
	"$T/res/resources.ap_" "$D/src/main/AndroidManifest.xml" "$D/src/main/assets" > $T/res/com/android/tools/test_config.properties
