// Sustituto del servicio de mensajería (mensajes de texto y WhatsApp) para esta máquina.
// Servidor HTTP de Node.js en el puerto 8092 (o $PUERTO_MENSAJERIA). Recibe POST /mensajes con un
// cuerpo JSON {canal: "SMS" | "WHATSAPP", numero, texto}, responde {"estado": "ENVIADO"} y agrega
// el mensaje como una línea JSON {canal, numero, texto, fecha} a /tmp/pos-stubs/mensajes.jsonl
// (o $MENSAJES_JSONL), donde lo lee una prueba o una persona. No envía nada afuera.
// Arranque: node stubs/mensajeria.js (scripts/servicios.sh lo arranca si el puerto no escucha).
'use strict';

const http = require('http');
const fs = require('fs');
const path = require('path');

const PUERTO = Number(process.env.PUERTO_MENSAJERIA || 8092);
const ARCHIVO = process.env.MENSAJES_JSONL || '/tmp/pos-stubs/mensajes.jsonl';
const CANALES = ['SMS', 'WHATSAPP'];

fs.mkdirSync(path.dirname(ARCHIVO), { recursive: true });

function responder(res, codigo, cuerpo) {
	res.writeHead(codigo, { 'Content-Type': 'application/json; charset=utf-8' });
	res.end(JSON.stringify(cuerpo));
}

http.createServer((req, res) => {
	if (req.method !== 'POST' || req.url.split('?')[0] !== '/mensajes') {
		return responder(res, 404, { error: 'Use POST /mensajes' });
	}
	const partes = [];
	req.on('data', (parte) => partes.push(parte));
	req.on('end', () => {
		let mensaje;
		try {
			mensaje = JSON.parse(Buffer.concat(partes).toString('utf8'));
		} catch (e) {
			return responder(res, 400, { error: 'El cuerpo no es JSON' });
		}
		if (!mensaje || !CANALES.includes(mensaje.canal) || !mensaje.numero || !mensaje.texto) {
			return responder(res, 400, { error: 'Faltan canal (SMS o WHATSAPP), numero o texto' });
		}
		const linea = { canal: mensaje.canal, numero: String(mensaje.numero), texto: String(mensaje.texto), fecha: new Date().toISOString() };
		fs.appendFileSync(ARCHIVO, JSON.stringify(linea) + '\n');
		responder(res, 200, { estado: 'ENVIADO' });
	});
}).listen(PUERTO, () => console.log('Mensajería sustituta en el puerto ' + PUERTO + ', mensajes en ' + ARCHIVO));
