# Sourced by the browser checks that start an engine (navigator-check.sh, params-check.sh,
# monitoring-check.sh, repository-check.sh) once they have set here, root and work: free loopback
# ports, playwright-core in work/, an engine from a copy of engine/runtime, the model store's
# stand-in, the host's wait, the engine's console. Ends the engine, the store and the host's
# process group ($engine, $store_pid, $host) on exit.
# free: the next port no one listens on, counted in work/next-port below the kernel's ephemeral
# range (32768 and up), so no port that a process binds to 0 or connects from takes it before use.
free() {
  python3 - "$here/work/next-port" <<'PY'
import random, socket, sys
try:
    port = int(open(sys.argv[1]).read())
except (OSError, ValueError):
    port = random.randrange(20000, 30000)
while True:
    port = port if port < 32768 else 20000
    s = socket.socket()
    try:
        s.bind(("", port))
        break
    except OSError:
        port += 1
    finally:
        s.close()
open(sys.argv[1], "w").write(str(port + 1))
print(port)
PY
}
mkdir -p "$here/work"
[ -d "$here/work/node_modules/playwright-core" ] || (cd "$here/work" && npm install --no-save --silent playwright-core)
engine=; store_pid=; host=
trap 'kill $engine $store_pid 2>/dev/null || true; [ -n "$host" ] && kill -- -$host 2>/dev/null || true' EXIT

# engine_copy [maven args]: the engine compiled, its runtime class path ($cp) and $work/engine,
# a copy of engine/runtime on free ports ($rmi, $db, $web, $soap).
engine_copy() {
  mvn -B -q -f "$root/pom.xml" "$@" compile dependency:build-classpath -pl engine -am -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt > /dev/null
  cp=$root/engine/target/classes:$(cat "$root/engine/target/classpath.txt")
  rm -rf "$work/engine" && cp -r "$root/engine/runtime" "$work/engine"
  rmi=$(free); db=$(free); web=$(free); soap=$(free)
  sed -i "s/\"42000\"/\"$rmi\"/; s/\"42100\"/\"$db\"/; s/\"42101\"/\"$web\"/; s/\"42200\"/\"$soap\"/" "$work/engine/properties/engineParameters.xml"
}

# engine_start: makes the copy's session log tables (-updatedb) and starts its server ($engine).
engine_start() {
  (cd "$work/engine" && java -cp "$cp" com.zenriza.engine.EngineStartI -updatedb > updatedb.log 2>&1)
  (cd "$work/engine" && exec java -cp "$cp" com.zenriza.engine.EngineStartI > engine.log 2>&1) &
  engine=$!
}

engine_wait() {
  until grep -q "RMI server is started" "$work/engine/engine.log"; do
    kill -0 $engine 2>/dev/null || { echo "engine ended, see $work/engine/engine.log"; exit 1; }; sleep 1
  done
}

console() { (cd "$work/engine" && java -cp "$cp" com.zenriza.engine.command.EngineCommandStartI "connect to 127.0.0.1 port $rmi;$1;exit"); }

# store_start port seed log [maven args]: the model store's stand-in ($store_pid), its data in
# $work/texo-store.json.
store_start() {
  port_=$1 seed_=$2 log_=$3; shift 3
  mvn -B -q -f "$root/stubs/pom.xml" "$@" dependency:build-classpath -Dmdep.outputFile="$work/stubs.cp" > /dev/null
  java -cp "$root/stubs/target/classes:$(cat "$work/stubs.cp")" com.zenriza.stubs.texo.TexoJsonStoreServer \
    --port "$port_" --seed "$seed_" --data "$work/texo-store.json" > "$log_" 2>&1 &
  store_pid=$!
}

# h2_driver home: the H2 driver in the webapp home's jdbc/ folder, for the log databases.
h2_driver() {
  mkdir -p "$1/jdbc"
  cp "$(ls ~/.m2/repository/com/h2database/h2/1.4.200/h2-1.4.200.jar)" "$1/jdbc/"
}

# host_wait url log seconds: waits for the host started as $host to answer at url.
host_wait() {
  i=0
  until curl -sf -o /dev/null "$1"; do
    kill -0 $host 2>/dev/null || { echo "host ended, see $2"; exit 1; }
    i=$((i + 1)); [ $i -lt $3 ] || { echo "host did not answer at $1"; exit 1; }; sleep 1
  done
}
