// Sustituto del servicio web de inventario de la cadena (el que la tienda tiene en url_inventario).
// Servidor HTTP de Node.js en el puerto 8091 (o $PUERTO_INVENTARIO). Cada operación es un GET a
// /NombreOperacion?parametros; la tabla "operaciones" de abajo asigna a cada nombre su manejador.
// Los tipos de desecho salen de desechos.json; los desechos registrados por las tiendas se guardan
// en memoria mientras el proceso corre.
// Las llaves de cada tienda salen de llaves.json; sus eventos (P préstamo, D devolución) se
// guardan en memoria mientras el proceso corre.
'use strict';

const http = require('http');
const fs = require('fs');
const path = require('path');

const PUERTO = Number(process.env.PUERTO_INVENTARIO || 8091);

const desechos = JSON.parse(fs.readFileSync(path.join(__dirname, 'desechos.json'), 'utf8'));
const desechosTienda = [];
let siguienteIdDesechoTienda = 1;
const llaves = JSON.parse(fs.readFileSync(path.join(__dirname, 'llaves.json'), 'utf8'));
const eventosLlave = [];
let siguienteIdEventoLlave = 1;

function texto(cuerpo, codigo) {
	return { codigo: codigo || 200, tipo: 'text/plain; charset=utf-8', cuerpo: cuerpo };
}

function json(cuerpo) {
	return { codigo: 200, tipo: 'application/json; charset=utf-8', cuerpo: cuerpo };
}

function error(mensaje) {
	return texto('ERROR: ' + mensaje, 400);
}

// Entero de 32 bits (como los lee el cliente), o null.
function entero(valor) {
	const numero = /^-?\d+$/.test(String(valor).trim()) ? Number(valor) : NaN;
	return numero >= -2147483648 && numero <= 2147483647 ? numero : null;
}

// Un número como decimal (5 -> 5.0): el cliente lee los gramos como decimal.
function decimal(numero) {
	return Number.isInteger(numero) ? numero.toFixed(1) : String(numero);
}

function desechoTiendaJson(d) {
	return '{"iddesechotienda":' + d.iddesechotienda + ',"numerodesecho":' + d.numerodesecho +
		',"iddesecho":' + d.iddesecho + ',"descripcion":' + JSON.stringify(d.descripcion) +
		',"motivo":' + JSON.stringify(d.motivo) + ',"gramos":' + decimal(d.gramos) + '}';
}

// Fecha local yyyy-MM-dd HH:mm:ss
function fechaHora() {
	const f = new Date();
	const dos = (n) => String(n).padStart(2, '0');
	return f.getFullYear() + '-' + dos(f.getMonth() + 1) + '-' + dos(f.getDate()) + ' ' +
		dos(f.getHours()) + ':' + dos(f.getMinutes()) + ':' + dos(f.getSeconds());
}

function eventosDe(idLlave) {
	return eventosLlave.filter((e) => e.idllave === idLlave);
}

// Una llave está prestada cuando su último evento es un préstamo.
function prestada(idLlave) {
	const eventos = eventosDe(idLlave);
	return eventos.length > 0 && eventos[eventos.length - 1].evento === 'P';
}

function llavesJson(lista) {
	return json(JSON.stringify(lista.map((l) => ({ idllave: l.idllave, idtienda: l.idtienda, nombre: l.nombre }))));
}

function eventoJson(e) {
	return {
		idevento: e.idevento, idusuarioregistro: e.idusuarioregistro, idusuarioprestamo: e.idusuarioprestamo,
		observacion: e.observacion, fecha: e.fecha, evento: e.evento
	};
}

const operaciones = {
	ObtenerDesechos: () => json(JSON.stringify(desechos)),

	ValidarExistenciaNumeroDesecho: (p) => {
		const numero = entero(p.get('numerodesecho') || '');
		const existe = numero !== null && desechosTienda.some((d) => d.numerodesecho === numero);
		return json(JSON.stringify({ existe: existe }));
	},

	InsertarDesechoTienda: (p) => {
		const numero = entero(p.get('numerodesecho') || '');
		const idTienda = entero(p.get('idtienda') || '');
		const fecha = p.get('fecha') || '';
		const idDesecho = (p.get('iddesecho') || '') === '' ? 0 : entero(p.get('iddesecho'));
		const gramos = Number(p.get('gramos') || 0);
		if (numero === null) return error('numerodesecho debe ser un número entero');
		if (idTienda === null) return error('idtienda debe ser un número entero');
		if (!/^\d{4}-\d{2}-\d{2}$/.test(fecha)) return error('fecha debe ser yyyy-MM-dd');
		if (idDesecho === null) return error('iddesecho debe ser un número entero');
		if (!Number.isFinite(gramos)) return error('gramos debe ser un número');
		if (desechosTienda.some((d) => d.numerodesecho === numero)) return error('el número de desecho ya existe');
		desechosTienda.push({
			iddesechotienda: siguienteIdDesechoTienda++, numerodesecho: numero, idtienda: idTienda, fecha: fecha,
			iddesecho: idDesecho, descripcion: p.get('descripcion') || '', motivo: p.get('motivo') || '', gramos: gramos,
			usuario: p.get('usuario') || ''
		});
		return texto('OK');
	},

	ObtenerDesechosTiendaFecha: (p) => {
		const idTienda = entero(p.get('idtienda') || '');
		const fecha = p.get('fecha') || '';
		const filas = desechosTienda.filter((d) => d.idtienda === idTienda && d.fecha === fecha);
		return json('[' + filas.map(desechoTiendaJson).join(',') + ']');
	},

	EliminarDesechoTienda: (p) => {
		const id = entero(p.get('iddesechotienda') || '');
		const posicion = desechosTienda.findIndex((d) => d.iddesechotienda === id);
		if (posicion < 0) return texto('ERROR: no existe el desecho de tienda ' + p.get('iddesechotienda'), 404);
		desechosTienda.splice(posicion, 1);
		return texto('OK');
	},

	// tipoconsulta 0: todas las llaves de la tienda; 1: solo las que no están prestadas.
	ConsultarLlaves: (p) => {
		const idTienda = entero(p.get('idtienda') || '');
		const tipo = entero(p.get('tipoconsulta') || '');
		if (idTienda === null) return error('idtienda debe ser un número entero');
		if (tipo !== 0 && tipo !== 1) return error('tipoconsulta debe ser 0 o 1');
		return llavesJson(llaves.filter((l) => l.idtienda === idTienda && (tipo === 0 || !prestada(l.idllave))));
	},

	ConsultarLlavesPrestadas: (p) => {
		const idTienda = entero(p.get('idtienda') || '');
		if (idTienda === null) return error('idtienda debe ser un número entero');
		return llavesJson(llaves.filter((l) => l.idtienda === idTienda && prestada(l.idllave)));
	},

	// Prestar una llave prestada o devolver una que no lo está responde ERROR NO DISPONIBLE.
	InsertarLlaveEvento: (p) => {
		const idLlave = entero(p.get('idllave') || '');
		const idRegistro = entero(p.get('idusuarioregistro') || '');
		const idPrestamo = entero(p.get('idusuarioprestamo') || '');
		const evento = p.get('evento') || '';
		if (idRegistro === null) return error('idusuarioregistro debe ser un número entero');
		if (idPrestamo === null) return error('idusuarioprestamo debe ser un número entero');
		if (evento !== 'P' && evento !== 'D') return error('evento debe ser P o D');
		if (!llaves.some((l) => l.idllave === idLlave)) return json(JSON.stringify({ resultado: false }));
		if (prestada(idLlave) === (evento === 'P')) return texto('ERROR NO DISPONIBLE');
		eventosLlave.push({
			idevento: siguienteIdEventoLlave++, idllave: idLlave, idusuarioregistro: idRegistro, idusuarioprestamo: idPrestamo,
			observacion: p.get('observacion') || '', fecha: fechaHora(), evento: evento
		});
		return json(JSON.stringify({ resultado: true }));
	},

	// Sin eventos responde {} (el cliente deja el evento vacío).
	ConsultarUltimoEventoLlave: (p) => {
		const eventos = eventosDe(entero(p.get('idllave') || ''));
		return json(JSON.stringify(eventos.length > 0 ? eventoJson(eventos[eventos.length - 1]) : {}));
	},

	ConsultarEventosLlave: (p) => json(JSON.stringify(eventosDe(entero(p.get('idllave') || '')).map(eventoJson)))
};

const servidor = http.createServer((req, res) => {
	const url = new URL(req.url, 'http://localhost');
	const operacion = operaciones[url.pathname.replace(/^\/+/, '')];
	let respuesta;
	try {
		respuesta = operacion ? operacion(url.searchParams) : texto('ERROR: operación desconocida ' + url.pathname, 404);
	} catch (e) {
		respuesta = texto('ERROR: ' + e.message, 500);
	}
	console.log(new Date().toISOString(), req.method, req.url, respuesta.codigo);
	res.writeHead(respuesta.codigo, { 'Content-Type': respuesta.tipo });
	res.end(respuesta.cuerpo);
});

servidor.listen(PUERTO, () => console.log('Servicio de inventario (sustituto) en el puerto ' + PUERTO));
