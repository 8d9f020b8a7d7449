#!/usr/bin/env bash
# Stand-in for the package host (a file-sharing server) and the news feed's server: serves the
# folder stubs/server on localhost:8642 while the given command runs, e.g. `bash stubs/serve.sh mvn test`.
cd "$(dirname "$0")/.."
python3 -m http.server 8642 --bind 127.0.0.1 -d stubs/server >/dev/null 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 50); do (echo >/dev/tcp/127.0.0.1/8642) 2>/dev/null && break; sleep 0.2; done
"$@"
