#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the classpaths, res/ for aapt),
# then packages src/main/res with the libraries' res/ into target/resources.ap_ and writes R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
unpack() { # $1: folder of .aar files, $2: classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    rm -rf "$T/aars/$name"; mkdir -p "$T/aars/$name"
    unzip -qo "$aar" -d "$T/aars/$name"
    for jar in "$T/aars/$name"/classes.jar "$T/aars/$name"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qqo "$jar" -d "$2"
    done
    [ "$2" = "$T/classes" ] && echo "$name" >> $T/aars/main.list
    rm -f "$aar"
  done
}
if compgen -G "$T/aar-files/*.aar" > /dev/null || compgen -G "$T/test-aar-files/*.aar" > /dev/null; then
  rm -f $T/aars/main.list
  unpack $T/aar-files $T/classes
  unpack $T/test-aar-files $T/test-classes
  # aapt v1 rejects some aapt2 content of the libraries: rewrite the extracted copies.
  for d in $T/aars/*/res; do
    find "$d" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$d" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  done
fi
RES=(-S src/main/res)
PKGS=()
for name in $(sort -u $T/aars/main.list); do
  dir=$T/aars/$name
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
PKGS+=(com.ue.projects.framework.uecoreeditorial com.ue.projects.framework.uemenu com.ue.projects.framework.dfplibrary
       com.ue.projects.framework.uecollections ue.project.framework.video com.dailymotion.player.android.sdk
       com.dailymotion.player.android.sdk.ads io.didomi.sdk)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
