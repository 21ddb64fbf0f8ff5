#!/bin/sh
# Run by Maven (generate-sources): puts the classes of the AARs that Maven copied to target/aars
# into target/classes, and has aapt make R.java and the resource package from src/main/res (with
# play-services-basement's resources, for com.google.android.gms.common.R).
# $1: the framework resources that aapt links against.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-res
for aar in $t/aars/*.aar; do
    n=$(basename $aar .aar)
    mkdir -p $t/aar-jars/$n
    unzip -o -q $aar classes.jar -d $t/aar-jars/$n 2>/dev/null || continue
    unzip -o -q $t/aar-jars/$n/classes.jar -d $t/classes -x 'META-INF/*'
done
unzip -o -q $t/aars/play-services-basement-*.aar 'res/*' -d $t/aar-res
aapt package -f -m --auto-add-overlay --extra-packages com.google.android.gms.common \
    -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res -S $t/aar-res/res -A src/main/assets \
    -I "$1" -F $t/resources.ap_
