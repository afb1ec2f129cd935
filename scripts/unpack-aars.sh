#!/usr/bin/env bash
# Puts each AAR's classes into the classes folder (Maven can't put an AAR on a classpath), and makes
# the R class of each AAR's package from its R.txt, giving every resource id a distinct 0x7f... value.
# Usage: unpack-aars.sh AAR_DIR CLASSES_DIR R_SOURCES_DIR
set -eu
aars=$(cd "$1" && pwd); classes=$(mkdir -p "$2" && cd "$2" && pwd); rsrc=$3; base=0
for aar in "$aars"/*.aar; do
  work=${aar%.aar}; rm -rf "$work"; mkdir -p "$work"
  (cd "$work" && jar xf "$aar" classes.jar R.txt AndroidManifest.xml && cd "$classes" && jar xf "$work/classes.jar")
  [ -s "$work/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$work/AndroidManifest.xml" | cut -d'"' -f2)
  mkdir -p "$rsrc/${pkg//.//}"
  sort -s -k2,2 "$work/R.txt" | awk -v pkg="$pkg" -v base="$base" '
    BEGIN { print "package " pkg ";\npublic final class R {" }
    $2 != type { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
    $1 == "int[]" { v = $0; sub(/^[^{]*/, "", v); print "    public static int[] " $3 " = new int[] " v ";"; next }
    $2 == "styleable" { print "    public static int " $3 " = " $4 ";"; next }
    { printf "    public static int %s = 0x%08x;\n", $3, 2130706432 + base + (++n) }
    END { if (type != "") print "  }"; print "}" }' > "$rsrc/${pkg//.//}/R.java"
  base=$((base + 65536))
done
