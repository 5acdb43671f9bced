#!/usr/bin/env bash
# Runs one of the engine's programs from this runtime home:
#   engine/runtime/run.sh EngineStartI [-port 42000] ...
#   engine/runtime/run.sh StartDelivery -file deliveries/sample.deliv
#   engine/runtime/run.sh command.EngineCommandStartI "connect to 127.0.0.1 port 42000; get deliveries"
#   engine/runtime/run.sh command.EngineStopI -host 127.0.0.1 -port 42000
# The engine module must be built (mvn -B install -DskipTests, or mvn -B verify).
set -euo pipefail
home=$(cd "$(dirname "$0")" && pwd)
engine=$(dirname "$home")
cp="$engine/target/classpath.txt"
if [ ! -s "$cp" ] || [ "$engine/pom.xml" -nt "$cp" ]; then
  mvn -B -q -f "$engine/../pom.xml" compile dependency:build-classpath -pl engine -am -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt >&2
fi
main=$1; shift
cd "$home"
exec java -cp "$engine/target/classes:$(cat "$cp")" "com.zenriza.engine.$main" "$@"
