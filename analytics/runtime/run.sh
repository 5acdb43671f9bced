#!/bin/sh
# Builds the web UI's bundles, assembles their host (Equinox, the RAP 3.29 workbench, Jetty 12)
# in analytics/runtime/work and starts it in the foreground on loopback:
#   http://127.0.0.1:${ANALYTICS_PORT:-8086}/analytics
# Extra arguments go to Maven (e.g. -o); JAVA_OPTS go to the JVM (e.g. -Dtorrimex.roles=Admin).
# Unless JAVA_OPTS names the model store (-Dcom.fenrora.emf.common.model.baseURI=...), the store's
# stand-in (stubs/, README) is started beside the host on a free port, seeded with
# texo-application.json (or $TEXO_SEED, keeping its data in $TEXO_DATA), and ended with it.
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
mvn -B -q -f "$root/pom.xml" "$@" package -pl analytics -am -DskipTests
rm -rf "$here/work/plugins"
mvn -B -q -f "$here/pom.xml" "$@" dependency:copy-dependencies
cp "$root/analytics/target/analytics-1.0.0.jar" "$root"/analytics/target/bundles/*.jar "$here/work/plugins/"
"$here/genconfig.sh"
store_pid=
case "$JAVA_OPTS" in
  *com.fenrora.emf.common.model.baseURI=*) ;;
  *)
    mvn -B -q -f "$root/stubs/pom.xml" "$@" dependency:build-classpath -Dmdep.outputFile="$here/work/stubs.classpath"
    store_port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
    java -cp "$root/stubs/target/classes:$(cat "$here/work/stubs.classpath")" com.zenriza.stubs.texo.TexoJsonStoreServer \
      --port "$store_port" --seed "${TEXO_SEED:-$here/texo-application.json}" --data "${TEXO_DATA:-$here/work/texo-store.json}" > "$here/work/texo-store.log" 2>&1 &
    store_pid=$!
    JAVA_OPTS="$JAVA_OPTS -Dcom.fenrora.emf.common.model.baseURI=http://127.0.0.1:$store_port/texo"
    ;;
esac
cd "$here/work"
java $JAVA_OPTS -jar plugins/org.eclipse.osgi-3.20.0.jar -configuration configuration -data workspace -consoleLog -clean &
host_pid=$!
trap 'kill $host_pid $store_pid 2>/dev/null' EXIT INT TERM
wait $host_pid
