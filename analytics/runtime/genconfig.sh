#!/bin/sh
# Writes work/configuration/config.ini for the host: every jar of work/plugins except the
# framework, started at the default start level; Jetty listens on 127.0.0.1 only, on port
# $ANALYTICS_PORT (default 8086).
set -e
cd "$(dirname "$0")/work"
port=${ANALYTICS_PORT:-8086}
bundles=$(cd plugins && ls *.jar | grep -v '^org\.eclipse\.osgi-[0-9]' | sed 's/.*/reference:file:&@start/' | paste -sd, -)
mkdir -p configuration
cat > configuration/config.ini <<EOI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.ignoreApp=true
osgi.noShutdown=true
org.osgi.service.http.port=$port
org.eclipse.equinox.http.jetty.http.host=127.0.0.1
EOI
