#!/usr/bin/env bash
# Makes the self-signed certificate of the stand-in news servers, for every name in stubs/hosts:
# OUT/keystore.p12 (the server's key) and OUT/truststore.p12 (what the test JVM trusts), password
# "changeit". It does nothing while the truststore is newer than stubs/hosts. Run by the build.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=${1:-target/feeds-tls}
keytool=${KEYTOOL:-keytool}
[ -f "$out/truststore.p12" ] && [ "$out/truststore.p12" -nt stubs/hosts ] && exit 0
mkdir -p "$out"
rm -f "$out/keystore.p12" "$out/truststore.p12" "$out/feeds.cer"
san=$(sed 's/#.*//' stubs/hosts | awk 'NF > 1 { for (i = 2; i <= NF; i++) printf ",dns:%s", $i }')
"$keytool" -genkeypair -keystore "$out/keystore.p12" -storetype PKCS12 -storepass changeit -alias feeds \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=feeds-stand-in -ext "san=${san#,}"
"$keytool" -exportcert -keystore "$out/keystore.p12" -storepass changeit -alias feeds -file "$out/feeds.cer"
"$keytool" -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit \
  -alias feeds -file "$out/feeds.cer"
