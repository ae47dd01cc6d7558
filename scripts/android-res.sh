#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build, with Debian's aapt (v1).
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files/{main,test};
#     their classes.jar (+ libs/*.jar) go to target/classes (main) / target/test-classes (test)
#  2. makes aapt2-era AAR resources acceptable to aapt(1)
#  3. leaves packages with a hand-written R class (src/main/java/<package>/R.java) out of
#     --extra-packages and adds the app's other R packages (APP_R_PACKAGES)
#  4. adds android: attrs that API-29 framework-res.apk lacks (e.g. lStar) from android-all
#  5. aapt package: R.java for the app + every other AAR package, and target/resources.ap_
#  6. writes Robolectric's com/android/tools/test_config.properties
# usage: android-res.sh <basedir> <builddir> <android-all.jar>
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
OUT=${2:-$BASE/target}
ANDROID_ALL=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
ASSETS=$BASE/src/main/assets
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
GEN=$OUT/generated-sources/aapt
APK=$OUT/resources.ap_
WORK=$OUT/aapt-work
mkdir -p "$GEN" "$WORK" "$OUT/classes" "$OUT/test-classes/com/android/tools"
command -v aapt >/dev/null || { echo "android-res: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

# --- 2. (called from 1) aapt2-era AAR resources -> what aapt(1) accepts ---------------------
aapt1_compat() { # <res dir>
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;       # <id name="x"/> -> <item type="id" name="x"/>
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"\s*/>}{<attr name="$1"/>}g;  # no format= on android: attrs
    s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
  '
  # aapt2 takes a forward reference @id/x; aapt(1) wants @+id/x
  find "$1" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

# --- 1. unpack AARs (only those newer than their last unpack) -------------------------------
unpack() { # <kind> <dest classes dir>
  local kind=$1 dest=$2 a name dir j
  [ -d "$OUT/aar-files/$kind" ] || return 0
  for a in "$OUT/aar-files/$kind"/*.aar; do
    [ -f "$a" ] || continue
    name=$(basename "$a" .aar); dir=$OUT/aars/$kind/$name
    if [ -f "$dir/.stamp" ] && [ ! "$a" -nt "$dir/.stamp" ]; then continue; fi
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$a" -d "$dir"
    if [ -d "$dir/res" ]; then aapt1_compat "$dir/res"; fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      if ! msg=$(unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
          'module-info.class' 'META-INF/versions/*' -d "$dest" 2>&1); then echo "$msg" >&2; exit 1; fi
    done
    touch "$dir/.stamp"
  done
}
unpack main "$OUT/classes"
unpack test "$OUT/test-classes"

# --- resource dirs (app first = highest priority) and AAR packages ---------------------------
RES_ARGS=(-S "$BASE/src/main/res")
[ -d "$BASE/stubs/lib/res" ] && RES_ARGS+=(-S "$BASE/stubs/lib/res")
PKGS=()
for d in "$OUT"/aars/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# --- 3. a package with a hand-written R class (src/main/java/<package>/R.java) gets no generated R;
#     the ids that code reads from such classes are pinned in src/main/res/values/public.xml
KEEP=()
for p in "${PKGS[@]}"; do
  [ -f "$BASE/src/main/java/${p//.//}/R.java" ] || KEEP+=("$p")
done
# the app's other R packages and those of the library stand-ins in stubs/lib
KEEP+=(${APP_R_PACKAGES:-})
PKGS=(${KEEP[@]+"${KEEP[@]}"})
EXTRA=$(IFS=:; echo "${PKGS[*]-}")
RES_DIRS=(); for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do RES_DIRS+=("${RES_ARGS[$i]}"); done

# --- 4. android: attrs used but missing from API-29 framework-res.apk (core >= 1.7: lStar) ---
#     a tiny package "android" (id 0x01 via aapt -x) holds them at their real ids, read from
#     android-all's android.R$attr; passed as a second -I
INCLUDES=(-I "$FRAMEWORK")
FW_ATTRS=$WORK/framework-attrs.txt
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" \
  | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$FW_ATTRS"
USED=$( { grep -rhoE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=|\?android:(attr/)?[A-Za-z0-9_]+)' "${RES_DIRS[@]}" || true; } \
  | sed -E 's/.*android:(attr\/)?([A-Za-z0-9_]+).*/\2/' | sort -u)
MISSING=$(comm -23 <(echo "$USED") "$FW_ATTRS")
# names that android-all does not know either (e.g. a misspelling in an AAR's comment) are left to aapt
if [ -n "$MISSING" ] && [ -f "$ANDROID_ALL" ]; then
  unzip -p "$ANDROID_ALL" 'android/R$attr.class' > "$WORK/R_attr.class"
  MISSING=$(for a in $MISSING; do grep -qa "$a" "$WORK/R_attr.class" && echo "$a"; done || true)
fi
if [ -n "$MISSING" ]; then
  EXT=$WORK/android-ext
  if [ ! -f "$EXT.apk" ] || [ "$(cat "$EXT.list" 2>/dev/null)" != "$MISSING" ]; then
    [ -f "$ANDROID_ALL" ] || { echo "android-res: need the android-all jar for ids of: $MISSING" >&2; exit 1; }
    rm -rf "$EXT"; mkdir -p "$EXT/res/values"
    unzip -qo "$ANDROID_ALL" 'android/R$attr.class' -d "$EXT/cls"
    javap -constants -cp "$EXT/cls" 'android.R$attr' > "$EXT/R_attr.txt"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$EXT/AndroidManifest.xml"
    { echo '<resources>'; for a in $MISSING; do
        case $a in lStar) f=' format="float"';; *) f='';; esac
        echo "  <attr name=\"$a\"$f/>"; done; echo '</resources>'; } > "$EXT/res/values/attrs.xml"
    { echo '<resources>'; for a in $MISSING; do
        id=$(sed -n "s/.* int $a = \([0-9]*\);/\1/p" "$EXT/R_attr.txt")
        [ -n "$id" ] || { echo "android-res: android:$a is in no android.R.attr" >&2; exit 1; }
        printf '  <public type="attr" name="%s" id="0x%08x"/>\n' "$a" "$id"; done; echo '</resources>'; } > "$EXT/res/values/public.xml"
    aapt package -f -x -M "$EXT/AndroidManifest.xml" -S "$EXT/res" -F "$EXT.apk"
    echo "$MISSING" > "$EXT.list"
  fi
  INCLUDES+=(-I "$EXT.apk")
  echo "android-res: android attrs taken from android-all: $(echo $MISSING)"
fi

# --- 5. aapt: R.java (app + --extra-packages) and the binary resource apk -------------------
ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
ARGS_NOW="${RES_ARGS[*]} ${ASSET_ARGS[*]-} ${INCLUDES[*]} $EXTRA"
if [ -f "$APK" ] && [ "$(cat "$WORK/args" 2>/dev/null)" = "$ARGS_NOW" ] \
   && [ -z "$(find "$MANIFEST" "${RES_DIRS[@]}" ${ASSET_ARGS[@]+"$ASSETS"} "$0" -newer "$APK" -print -quit)" ]; then
  echo "android-res: resources up to date"
else
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" "${RES_ARGS[@]}" ${ASSET_ARGS[@]+"${ASSET_ARGS[@]}"} "${INCLUDES[@]}" \
    -J "$GEN" -F "$APK" ${EXTRA:+--extra-packages "$EXTRA"} \
    2> >(grep -vE 'entry index\([0-9]+\) is beyond type entryCount|entry count inconsistent' >&2)
  echo "$ARGS_NOW" > "$WORK/args"
  echo "android-res: ${#PKGS[@]} library R packages, ${#RES_DIRS[@]} res dirs -> $APK"
fi

# --- 6. Robolectric 4.18.1 reads only these three keys ---------------------------------------
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
