#!/usr/bin/env bash
# Arranca lo que el POS necesita en esta máquina si no está corriendo: MariaDB, Xvfb (pantalla :99)
# y los sustitutos de stubs/. Crea la base indicada (por defecto pos) con su esquema si no existe;
# con --nueva la borra y la vuelve a crear.
set -euo pipefail
cd "$(dirname "$0")/.."
BD=${BD:-pos}

if ! mysqladmin ping >/dev/null 2>&1; then
	/etc/init.d/mariadb start >/dev/null
fi
mysql -e "CREATE USER IF NOT EXISTS 'pos'@'localhost' IDENTIFIED BY 'pos'; GRANT ALL ON *.* TO 'pos'@'localhost';"
if [ "${1:-}" = "--nueva" ]; then
	mysql -e "DROP DATABASE IF EXISTS \`$BD\`"
fi
if ! mysql -e "USE \`$BD\`" 2>/dev/null; then
	mysql -e "CREATE DATABASE \`$BD\` CHARACTER SET utf8mb4"
	mysql "$BD" < src/main/resources/bd/esquema.sql
fi

if ! { [ -f /tmp/.X99-lock ] && kill -0 "$(tr -d ' ' < /tmp/.X99-lock)" 2>/dev/null; }; then
	rm -f /tmp/.X99-lock /tmp/.X11-unix/X99
	nohup Xvfb :99 -screen 0 1366x768x24 >/dev/null 2>&1 &
	sleep 1
fi

# Sustitutos de stubs/: se instalan sus paquetes npm si faltan o cambiaron
if [ ! -d stubs/node_modules ] || [ stubs/package-lock.json -nt stubs/node_modules/.package-lock.json ]; then
	(cd stubs && npm ci --no-audit --no-fund >/dev/null)
fi

# Arranca stubs/ARCHIVO si nada escucha en PUERTO y espera a que escuche (registro en /tmp/pos-stubs/).
arrancar_sustituto() {
	local puerto=$1 archivo=$2
	(exec 3<>/dev/tcp/127.0.0.1/$puerto) 2>/dev/null && return 0
	mkdir -p /tmp/pos-stubs
	setsid nohup node "stubs/$archivo" </dev/null >>"/tmp/pos-stubs/${archivo%.js}.log" 2>&1 &
	for _ in $(seq 1 50); do
		(exec 3<>/dev/tcp/127.0.0.1/$puerto) 2>/dev/null && return 0
		sleep 0.2
	done
	echo "No arrancó stubs/$archivo (ver /tmp/pos-stubs/${archivo%.js}.log)" >&2
	exit 1
}

# Sustituto del servicio web de inventario en el puerto 8091
arrancar_sustituto 8091 inventario.js
# Sustituto SMTP en el puerto 2525 (correos en /tmp/pos-stubs/correos.jsonl)
arrancar_sustituto 2525 correo.js
# Emulador de Firestore en el puerto 8080 y cuenta de servicio desechable
# rastreo-domiciliario.json (clave RSA nueva, proyecto de demostración; no es una cuenta real ni se versiona).
arrancar_sustituto 8080 firestore.js
if [ ! -f rastreo-domiciliario.json ]; then
	clave=$(openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 2>/dev/null | awk '{printf "%s\\n", $0}')
	cat > rastreo-domiciliario.json <<JSON
{
  "type": "service_account",
  "project_id": "demo-pos",
  "private_key_id": "$(openssl rand -hex 20)",
  "private_key": "$clave",
  "client_email": "pos@demo-pos.invalid",
  "client_id": "100000000000000000000",
  "token_uri": "http://localhost/token"
}
JSON
fi

# Sustituto del servicio de mensajería en el puerto 8092 (mensajes en /tmp/pos-stubs/mensajes.jsonl)
arrancar_sustituto 8092 mensajeria.js
