#!/bin/bash
# Stand-in for the DSS MySQL database (DataBase.q9dsdb): a private MariaDB server (Debian's
# mariadb-server) on 127.0.0.1 with its data under target/ and lower_case_table_names=1.
# Usage: bash stubs/dss-mariadb.sh [port, 33306] [data directory, target/mariadb]
# Creates the data directory on first use, starts mariadbd, creates database dss and user dss
# (password dss), loads src/main/resources/sql/dss.sql, prints "ready" and runs until stopped.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-33306}
dir=$(realpath -m "${2:-target/mariadb}")
sock=/tmp/dss-mariadb-$port.sock
PATH=$PATH:/usr/sbin
opts=(--no-defaults --datadir="$dir" --innodb-log-file-size=8M); [ "$(id -u)" = 0 ] && opts+=(--user=root)
mkdir -p "$dir"
[ -d "$dir/mysql" ] || mariadb-install-db "${opts[@]}" \
  --auth-root-authentication-method=normal --skip-test-db >"$dir/install.log" 2>&1 || { cat "$dir/install.log"; exit 1; }
mariadbd "${opts[@]}" --port="$port" --bind-address=127.0.0.1 \
  --socket="$sock" --skip-name-resolve --lower_case_table_names=1 --log-error="$dir/error.log" &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid' EXIT
for i in $(seq 150); do mariadb-admin --socket="$sock" -uroot ping >/dev/null 2>&1 && break; sleep 0.2; done
mariadb --socket="$sock" -uroot <<SQL
CREATE DATABASE IF NOT EXISTS dss;
CREATE USER IF NOT EXISTS dss@'127.0.0.1' IDENTIFIED BY 'dss';
GRANT ALL ON dss.* TO dss@'127.0.0.1';
USE dss;
$(cat src/main/resources/sql/dss.sql)
SQL
echo ready
wait $pid
