#!/bin/bash
# Starts the stand-in server for the app's outside hosts (server.py) in the background on
# 127.0.0.1:80 and :443. Makes its self-signed certificate (every name in hosts.txt) and the
# test JVM's trust store into run/ when missing, writes run/server.pid, waits until it answers.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p run
if [ ! -s run/server.pem ] || [ ! -s run/truststore.p12 ] || [ hosts.txt -nt run/server.pem ]; then
  rm -f run/server.p12 run/server.pem run/truststore.p12 run/server.crt
  SAN="$(awk '!/^#/ && NF>=2 {printf "%sdns:%s", sep, $2; sep=","}' hosts.txt),ip:127.0.0.1"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=local stub" \
    -ext "SAN=$SAN" -storetype PKCS12 -keystore run/server.p12 -storepass changeit -keypass changeit
  openssl pkcs12 -in run/server.p12 -passin pass:changeit -nodes -out run/server.pem 2>/dev/null
  keytool -exportcert -rfc -alias stub -keystore run/server.p12 -storepass changeit -file run/server.crt
  keytool -importcert -noprompt -alias stub -file run/server.crt -storetype PKCS12 \
    -keystore run/truststore.p12 -storepass changeit
fi
if [ -f run/server.pid ] && kill -0 "$(cat run/server.pid)" 2>/dev/null; then
  echo "stand-in server already running (pid $(cat run/server.pid))"
  exit 0
fi
python3 server.py >> run/server.log 2>&1 &
echo $! > run/server.pid
for _ in $(seq 1 100); do
  if curl -s -o /dev/null http://127.0.0.1/ &&
     curl -s -o /dev/null --cacert run/server.crt --resolve dict-host.example:443:127.0.0.1 https://dict-host.example/; then
    echo "stand-in server up (pid $(cat run/server.pid))"
    exit 0
  fi
  kill -0 "$(cat run/server.pid)" 2>/dev/null || break
  sleep 0.2
done
echo "stand-in server did not start; see $(pwd)/run/server.log" >&2
exit 1
