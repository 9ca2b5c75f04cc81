// Sustituto del servidor SMTP (Gmail / cuenta institucional) para esta máquina.
// Escucha en el puerto 2525 (o $PUERTO_SMTP), SMTP plano sin STARTTLS, acepta cualquier usuario y
// clave, y agrega cada correo recibido como una línea JSON a /tmp/pos-stubs/correos.jsonl:
// {from, to (remitente y destinatarios del sobre), subject, text (parte text/plain), html (parte
// text/html)}; los cuerpos van tal como llegaron. Ahí lo lee una prueba o una persona.
// Arranque: node stubs/correo.js (scripts/servicios.sh lo arranca si el puerto no escucha).
'use strict';

const fs = require('fs');
const path = require('path');
const { SMTPServer } = require('smtp-server');
const { simpleParser } = require('mailparser');

const PUERTO = Number(process.env.PUERTO_SMTP || 2525);
const ARCHIVO = process.env.CORREOS_JSONL || '/tmp/pos-stubs/correos.jsonl';

fs.mkdirSync(path.dirname(ARCHIVO), { recursive: true });

const servidor = new SMTPServer({
	secure: false,
	disabledCommands: ['STARTTLS'],
	allowInsecureAuth: true,
	authOptional: true,
	logger: false,
	onAuth(auth, session, callback) {
		callback(null, { user: auth.username || 'anonimo' });
	},
	onData(stream, session, callback) {
		simpleParser(stream, { skipHtmlToText: true, skipTextToHtml: true })
			.then((correo) => {
				const registro = {
					from: session.envelope.mailFrom ? session.envelope.mailFrom.address : '',
					to: session.envelope.rcptTo.map((r) => r.address),
					subject: correo.subject || '',
					text: correo.text || '',
					html: correo.html || ''
				};
				fs.appendFileSync(ARCHIVO, JSON.stringify(registro) + '\n');
				callback();
			})
			.catch((error) => callback(error));
	}
});

servidor.on('error', (error) => console.error('SMTP:', error.message));
servidor.listen(PUERTO, '127.0.0.1', () => console.log('Sustituto SMTP en el puerto ' + PUERTO + ', correos en ' + ARCHIVO));
