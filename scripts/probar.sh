#!/usr/bin/env bash
# Compila y corre las pruebas sobre una base recién creada (pos_pruebas, o la que diga $BD).
set -euo pipefail
cd "$(dirname "$0")/.."
BD=${BD:-pos_pruebas}
BD=$BD bash scripts/servicios.sh --nueva
DISPLAY=:99 mvn -B test -Dbd.nombre=$BD "$@"
