#!/usr/bin/env bash
# Android libraries and resources without Gradle or the Android SDK; the pom runs it (generate-sources):
#   build-android.sh TARGET_DIR
# 1. deps.txt ("scope group:artifact:version type x|-", x: no transitive dependencies) becomes a throwaway
#    pom per scope; Maven copies the artifacts; jars and the AARs' classes go into TARGET/classes
#    (compile) or TARGET/test-classes (test), where kotlinc, javac and surefire see them
# 2. aapt2 compiles each AAR's res/ (dropping attributes unknown to the Android 10 framework-res) and
#    src/main/res, and links them against Debian's framework-res.apk, every id pinned to the value that
#    the hand-kept R.java files give it, into TARGET/resources.ap_
# 3. R.java for every AAR package -> TARGET/generated-sources/r (the app's own R classes are hand-kept)
# 4. Robolectric's config -> TARGET/test-classes/com/android/tools/test_config.properties
set -euo pipefail
T=$(realpath "$1"); B=$(cd "$(dirname "$0")" && pwd); PKG=com.tordetia.iptvminepro
FW=/usr/share/android-framework-res/framework-res.apk
A=$T/aars; C=$T/aapt2; R=$T/generated-sources/r; D=$T/deps
mkdir -p "$A" "$C" "$D" "$T/classes" "$T/test-classes/com/android/tools"

# jars keep every service entry: the files of META-INF/services are appended, not overwritten
unjar() {
  unzip -qo "$1" -d "$2" -x '*module-info.class' 'META-INF/services/*' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' || true
  for s in $(unzip -Z1 "$1" 'META-INF/services/*' 2>/dev/null | grep -v '/$'); do
    mkdir -p "$2/META-INF/services"; { unzip -p "$1" "$s"; echo; } >> "$2/$s"
  done
}

if [ ! -f "$D/.done" ] || [ "$B/deps.txt" -nt "$D/.done" ]; then
  rm -rf "$D" "$A"; mkdir -p "$D" "$A"
  for scope in compile test; do
    mkdir -p "$D/$scope"
    { echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
      echo "<groupId>t</groupId><artifactId>$scope</artifactId><version>1</version><dependencies>"
      awk -v s="$scope" '$1 == s { split($2, c, ":")
        printf "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type>", c[1], c[2], c[3], $3
        if ($4 == "x") printf "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
        print "</dependency>" }' "$B/deps.txt"
      echo '</dependencies></project>'; } > "$D/$scope/pom.xml"
    mvn -q -B -f "$D/$scope/pom.xml" dependency:copy-dependencies -DprependGroupId=true \
      -DexcludeArtifactIds=kotlin-stdlib -DoutputDirectory="$D/$scope/lib"
    out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
    for j in "$D/$scope"/lib/*.jar; do unjar "$j" "$out"; done
    for f in "$D/$scope"/lib/*.aar; do
      [ -f "$f" ] || continue
      d=$A/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$out"; done
    done
  done
  touch "$D/.done"
fi

# framework attributes newer than Android 10 that AAR resources use: a bare <attr name="android:lStar"/>
# in a declare-styleable becomes the app attr android_lStar (its R field stays); other lines are dropped
NEW_ATTRS='android:(lStar|windowSplashScreen[A-Za-z]*|windowLayoutInDisplayCutoutMode|dialogCornerRadius|attributionTags|shouldUseDefaultUnfoldTransition|fontProviderSystemFontFamily)'
pkgs=(); flats=()
for d in $(ls -d "$A"/* | sort); do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [ ! -f "$C/$n.zip" ]; then
      { grep -rlE "$NEW_ATTRS" "$d/res" || true; } | xargs -r sed -i -E \
        -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#' -e "/$NEW_ATTRS/d"
      aapt2 compile --dir "$d/res" -o "$C/$n.zip"
    fi
    flats+=(-R "$C/$n.zip")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -s "$d/R.txt" ] && pkgs+=("$p=$d/R.txt")
done
rm -f "$C/app.zip"
aapt2 compile --dir "$B/src/main/res" -o "$C/app.zip"
flats+=(-R "$C/app.zip")

# stable ids from the hand-kept R.java files: "pkg:type/name = 0x7f......" (styles get their dots back)
find "$B/src/main/java" -name R.java | while read -r f; do
  awk '/static final class [a-z]+/ { match($0, /class [a-z]+/); t = substr($0, RSTART + 6, RLENGTH - 6) }
       /static int [A-Za-z0-9_]+ *= *(0x)?[0-9a-fA-F]+;/ && t != "styleable" {
         gsub(/.*static int /, ""); gsub(/[ ;]/, ""); split($0, kv, "="); print t, kv[1], kv[2] }' "$f"
done | while read -r t n v; do
  [ "$t" = style ] && n=${n//_/.}
  printf '%s:%s/%s = 0x%08x\n' "$PKG" "$t" "$n" "$v"
done | sort -u > "$T/stable-ids.txt"

aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay --stable-ids "$T/stable-ids.txt" --output-text-symbols "$T/R.txt" "${flats[@]}"

# R.java per AAR package with only that AAR's symbols, at their final ids
rm -rf "$R"; mkdir -p "$R"
for pr in "${pkgs[@]}"; do
  p=${pr%%=*}; f=$R/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  [ -f "$f" ] && continue
  awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3; if (!(k in val) || (k in seen)) next; seen[k] = 1
      if (!($2 in body)) order[n++] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 0; i < n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$T/R.txt" "${pr#*=}" > "$f"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
