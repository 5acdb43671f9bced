#!/bin/sh
# Browser check of the repository editor and the delivery editor (repository.js). Starts an engine
# from a copy of engine/runtime on free loopback ports, the model store's stand-in seeded with a
# copy of texo-application.json whose runtime `local` points at that engine (and whose preferences
# let a configuration test its connections), then the host
# (run.sh) on a free port with a fresh webapp home and the role Admin; repository.js creates a
# repository, imports the test package (Sales.pck, zipped from
# analytics/src/test/resources/repository/Sales, uploaded in Sales.zip after a folder entry),
# adds a scheme, builds, publishes to the engine and opens
# the published delivery from the navigator.
# The engine's console then lists and runs the published delivery (it copies samples/in to
# temp/sales/out).
# Needs chromium (apt-get install -y chromium) and node; installs playwright-core into work/.
# Leaves its files in $REPO_WORK (a temp dir; repository.png: the page when a step failed).
# Extra arguments go to Maven (e.g. -o).
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
work=${REPO_WORK:-$(mktemp -d)}
. "$here/check-lib.sh"
mvn -B -q -f "$root/pom.xml" "$@" package -pl analytics -am -DskipTests
engine_copy "$@"
store=$(free); port=$(free)
sed "s/\"42000\"/\"$rmi\"/; s/:42100\//:$db\//; s/\"refreshTreeStatus\": \"false\"/&, \"checkConnectionsOnConfiguration\": \"true\"/" \
  "$here/texo-application.json" > "$work/texo-seed.json"
engine_start
store_start "$store" "$work/texo-seed.json" "$work/store.log" "$@"
home=$work/home
mkdir -p "$home/repositories/files"
url=http://127.0.0.1:$port/analytics
TORRIMEX_WEBAPP_HOME=$home ANALYTICS_PORT=$port \
  JAVA_OPTS="-Dtorrimex.roles=Admin -Dcom.fenrora.emf.common.model.baseURI=http://127.0.0.1:$store/texo" \
  setsid "$here/run.sh" "$@" > "$work/host.log" 2>&1 &
host=$!
engine_wait
host_wait "$url" "$work/host.log" 180
echo "engine rmi $rmi, host $url, work $work"
pck=$root/analytics/src/test/resources/repository/Sales
python3 -c 'import sys, zipfile; z = zipfile.ZipFile(sys.argv[1], "w"); [z.write(sys.argv[2] + "/" + n, n) for n in sys.argv[3:]]; z.close()' \
  "$work/Sales.pck" "$pck" metadata.xml Sales.deliv ___internal___/doc/html/index.html
python3 -c 'import sys, zipfile; z = zipfile.ZipFile(sys.argv[1], "w"); z.writestr("doc/", ""); z.write(sys.argv[2], "Sales.pck"); z.close()' "$work/Sales.zip" "$work/Sales.pck"
SHOT="$work/repository.png" NODE_PATH="$here/work/node_modules" node "$here/repository.js" "$url" "$home" "$work/Sales.zip"
console "get deliveries" | tee "$work/deliveries.txt"
grep -q "^Sales " "$work/deliveries.txt" || { echo "failed: the engine lists the delivery Sales"; exit 1; }
echo "ok: the engine lists the published delivery Sales"
console "execute delivery Sales synch" | tee "$work/execute.txt"
[ -f "$work/engine/temp/sales/out/a.txt" ] && [ -f "$work/engine/temp/sales/out/b.txt" ] || { echo "failed: Sales copied samples/in to temp/sales/out"; exit 1; }
echo "ok: the engine runs Sales: samples/in copied to temp/sales/out"
