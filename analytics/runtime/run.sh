#!/bin/sh
# Builds the web UI's bundles, assembles their host (Equinox, the RAP 3.29 workbench, Jetty 12)
# in analytics/runtime/work and starts it in the foreground on loopback:
#   http://127.0.0.1:${ANALYTICS_PORT:-8086}/analytics
# Extra arguments go to Maven (e.g. -o); JAVA_OPTS go to the JVM (e.g. -Dtorrimex.roles=Admin).
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
mvn -B -q -f "$root/pom.xml" "$@" package -pl analytics -am -DskipTests
rm -rf "$here/work/plugins"
mvn -B -q -f "$here/pom.xml" "$@" dependency:copy-dependencies
cp "$root/analytics/target/analytics-1.0.0.jar" "$root"/analytics/target/bundles/*.jar "$here/work/plugins/"
"$here/genconfig.sh"
cd "$here/work"
exec java $JAVA_OPTS -jar plugins/org.eclipse.osgi-3.20.0.jar -configuration configuration -data workspace -consoleLog -clean
