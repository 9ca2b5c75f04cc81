#!/usr/bin/env bash
# Arranca el POS (quaveMex.PrincipalLogueo) con sus servicios; usa la pantalla $DISPLAY (o la :99 de Xvfb).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/servicios.sh
export DISPLAY=${DISPLAY:-:99}
export FIRESTORE_EMULATOR_HOST=${FIRESTORE_EMULATOR_HOST:-localhost:8080}
mvn -B -q compile exec:java
