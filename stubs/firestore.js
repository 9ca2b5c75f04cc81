// Sustituto de Firestore (Google): emulador servido por el paquete npm @firestore-emulator/server,
// en memoria, en el puerto 8080 (o $PUERTO). El POS lo alcanza con FIRESTORE_EMULATOR_HOST=localhost:8080.
const { FirestoreServer } = require("@firestore-emulator/server");

const puerto = Number(process.env.PUERTO || 8080);
new FirestoreServer().start(puerto).then(() => console.log("Firestore emulado en el puerto " + puerto));
