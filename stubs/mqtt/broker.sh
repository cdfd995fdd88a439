#!/usr/bin/env bash
# Stand-in for the app's MQTT broker: Debian's mosquitto on 127.0.0.1, TLS on the port MqOptions uses (8889).
#   bash stubs/mqtt/broker.sh cert    makes the key and its certificate (once per machine, in ~/.cache/dongfeng-mqtt, so that
#                                     every checkout trusts the one running broker) and the app's asset mqtt_dev.bks
#   bash stubs/mqtt/broker.sh         also installs mosquitto if missing and starts it if the port is free
set -euo pipefail
cd "$(dirname "$0")"
root=$(cd ../.. && pwd)
gen="${DONGFENG_MQTT_DIR:-$HOME/.cache/dongfeng-mqtt}"
port=${MQTT_PORT:-8889}
bks="$root/src/main/assets/mqtt_dev.bks"
mkdir -p "$gen" "$root/src/main/assets"
if [ ! -s "$gen/server.key" ] || [ ! -s "$gen/server.crt" ]; then
  # a key made on this machine; the certificate names 127.0.0.1, the host the app connects to
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=127.0.0.1" \
    -addext "subjectAltName=IP:127.0.0.1,DNS:localhost" -keyout "$gen/server.key" -out "$gen/server.crt" 2>/dev/null
fi
if [ ! -s "$bks" ] || [ "$bks" -ot "$gen/server.crt" ]; then
  jar=$(ls ~/.m2/repository/org/bouncycastle/bcprov-jdk18on/*/bcprov-jdk18on-*[0-9].jar 2>/dev/null | sort -V | tail -1 || true)
  if [ -z "$jar" ]; then
    mvn -B -q dependency:get -Dartifact=org.bouncycastle:bcprov-jdk18on:1.78.1
    jar=$(ls ~/.m2/repository/org/bouncycastle/bcprov-jdk18on/1.78.1/bcprov-jdk18on-1.78.1.jar)
  fi
  rm -f "$bks"
  keytool -importcert -noprompt -alias mqtt -file "$gen/server.crt" -keystore "$bks" -storetype BKS \
    -storepass KEYSTORE_PASSWORD -providerpath "$jar" -provider org.bouncycastle.jce.provider.BouncyCastleProvider >/dev/null
fi
[ "${1:-}" = cert ] && exit 0
if ! command -v mosquitto >/dev/null && [ ! -x /usr/sbin/mosquitto ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mosquitto
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then
  cat > "$gen/mosquitto.conf" <<CONF
listener $port 127.0.0.1
allow_anonymous true
certfile $gen/server.crt
keyfile $gen/server.key
user root
CONF
  PATH="$PATH:/usr/sbin" mosquitto -c "$gen/mosquitto.conf" -d
  for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.1; done
fi
echo "mqtt broker on 127.0.0.1:$port (TLS)"
