#!/usr/bin/env bash
# The start command: builds the app, starts the stand-in API server (port 8080) and IM server (8081) on this
# machine, then starts the app under Robolectric from its launcher (src/test/java/com/dorletix/start/StartApp.java),
# waits for the home screen, prints its texts and writes target/start-home.png. Stops the servers at the end.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  apt-get install -y aapt android-framework-res
fi
port=${PORT:-8080}
mkdir -p target
echo "building (log: target/start-build.log)"
{ mvn -B -q test-compile && mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt; } \
  > target/start-build.log 2>&1 || { cat target/start-build.log; exit 1; }
cp="target/test-classes:target/classes:$(cat target/cp.txt)"
java -cp "$cp" com.dorletix.stubserver.ApiStubServer "$port" > target/api-server.log 2>&1 &
api=$!
java -cp "$cp" com.dorletix.stubimserver.ImStubServer "$((port + 1))" "http://127.0.0.1:$port" > target/im-server.log 2>&1 &
im=$!
trap 'kill $api $im 2>/dev/null' EXIT
sleep 2
java -Ddorletix.api.host="http://127.0.0.1:$port" -Drobolectric.usePreinstrumentedJars=false \
  --add-opens java.base/java.io=ALL-UNNAMED -cp "$cp" org.junit.runner.JUnitCore com.dorletix.start.StartApp 2>&1 \
  | tee target/start.log | grep -E "^(START|  )"
