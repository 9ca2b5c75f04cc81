-- Esquema de la base de datos local del POS (MariaDB) y datos base.
-- Se carga sobre una base vacía: mysql NOMBRE_BD < esquema.sql

CREATE TABLE producto_horario (
	idproducto INT PRIMARY KEY,
	lunes CHAR(1), hora_inicial_l VARCHAR(8), hora_final_l VARCHAR(8),
	martes CHAR(1), hora_inicial_m VARCHAR(8), hora_final_m VARCHAR(8),
	miercoles CHAR(1), hora_inicial_mi VARCHAR(8), hora_final_mi VARCHAR(8),
	jueves CHAR(1), hora_inicial_j VARCHAR(8), hora_final_j VARCHAR(8),
	viernes CHAR(1), hora_inicial_v VARCHAR(8), hora_final_v VARCHAR(8),
	sabado CHAR(1), hora_inicial_s VARCHAR(8), hora_final_s VARCHAR(8),
	domingo CHAR(1), hora_inicial_d VARCHAR(8), hora_final_d VARCHAR(8)
);

-- Usuarios y empleados; identificacion es el usuario con que se ingresa
CREATE TABLE usuario (
	idusuario INT AUTO_INCREMENT PRIMARY KEY,
	identificacion VARCHAR(30) NOT NULL UNIQUE,
	password VARCHAR(60) NOT NULL,
	nombre_largo VARCHAR(100) NOT NULL,
	idtipoempleado INT NOT NULL DEFAULT 1,
	tipoempleado VARCHAR(40) NOT NULL DEFAULT '',
	administrador CHAR(1) NOT NULL DEFAULT 'N'
);

-- Opciones/pantallas a las que tiene acceso cada usuario
CREATE TABLE usuario_acceso (
	idusuario INT NOT NULL,
	opcion VARCHAR(20) NOT NULL,
	PRIMARY KEY (idusuario, opcion)
);

CREATE TABLE tienda (
	idtienda INT PRIMARY KEY,
	nombre VARCHAR(60) NOT NULL,
	url_inventario VARCHAR(200) NOT NULL DEFAULT ''
);

CREATE TABLE parametros (
	variable VARCHAR(40) PRIMARY KEY,
	valornumerico INT NOT NULL DEFAULT 0,
	valortexto VARCHAR(200) NOT NULL DEFAULT ''
);

-- Fecha de operación abierta y fecha del último cierre
CREATE TABLE fecha_sistema (
	fecha_apertura DATE NOT NULL,
	fecha_ultimo_cierre DATE NOT NULL
);

-- Datos base
INSERT INTO tienda VALUES (1, 'TIENDA PRINCIPAL', 'http://localhost:8091/');
INSERT INTO fecha_sistema VALUES (CURDATE(), CURDATE() - INTERVAL 1 DAY);
INSERT INTO usuario (identificacion, password, nombre_largo, idtipoempleado, tipoempleado, administrador)
	VALUES ('admin', 'admin', 'ADMINISTRADOR', 1, 'ADMINISTRADOR', 'S');
INSERT INTO parametros VALUES
	('CONFBIOMEREMOTA', 0, 'N'),
	('INFOENCUESTALOCAL', 0, 'S'),
	('BDGENERAL', 0, DATABASE()),
	('DIAMAXIMOENCUESTA', 31, ''),
	('CUENTACORREOPUBLICA', 0, 'pos@localhost'),
	('CLAVECORREOPUBLICA', 0, 'clave'),
	('CUENTACORREOREPPOS', 0, 'reportes@localhost'),
	('CLAVECORREOREPPOS', 0, 'clave'),
	('EQUIPOCOCINA', 0, ''),
	('COMANDAELECTRONICA', 0, 'N'),
	('IMPRESORASTICKER', 0, ''),
	('COMIDAVERDE', 30, ''),
	('COMIDANARANJA', 35, ''),
	('EMPLEADOTEMPVERDE', 5, ''),
	('EMPLEADOTEMPNARANJA', 8, '');

-- Pedidos: fecha es la fecha del sistema en que se tomó el pedido, valor su total, iddatafono el
-- datáfono con que se pagó (0 ninguno), iddomiciliario quien lo entregó (0 ninguno); tiempos en minutos.
CREATE TABLE pedido (
	idpedido INT AUTO_INCREMENT PRIMARY KEY,
	fecha DATE NOT NULL,
	tipo VARCHAR(30) NOT NULL DEFAULT '',
	estado VARCHAR(30) NOT NULL DEFAULT '',
	direccion VARCHAR(150) NOT NULL DEFAULT '',
	idusuario INT NOT NULL DEFAULT 0,
	valor DOUBLE NOT NULL DEFAULT 0,
	iddatafono INT NOT NULL DEFAULT 0,
	iddomiciliario INT NOT NULL DEFAULT 0,
	tiempo_cocina INT NOT NULL DEFAULT 0,
	tiempo_entrega INT NOT NULL DEFAULT 0,
	tiempo_prometido INT NOT NULL DEFAULT 0,
	incorrecto CHAR(1) NOT NULL DEFAULT 'N'
);

-- Datáfonos, sus tipos, las llaves de la tienda y los correos configurados por parámetro
CREATE TABLE tipo_datafono (
	idtipodatafono INT PRIMARY KEY,
	nombre VARCHAR(40) NOT NULL,
	transacciones INT NOT NULL DEFAULT 0,
	costo DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE datafono (
	iddatafono INT AUTO_INCREMENT PRIMARY KEY,
	nombre VARCHAR(60) NOT NULL,
	placa VARCHAR(30) NOT NULL,
	terminal VARCHAR(30) NOT NULL DEFAULT '',
	franquicia VARCHAR(40) NOT NULL DEFAULT '',
	funcional CHAR(1) NOT NULL DEFAULT 'S',
	reporte_dano VARCHAR(100) NOT NULL DEFAULT '',
	idtipodatafono INT NOT NULL
);

CREATE TABLE llave (
	idllave INT AUTO_INCREMENT PRIMARY KEY,
	nombre VARCHAR(60) NOT NULL,
	idtienda INT NOT NULL
);

CREATE TABLE correo_parametro (
	parametro VARCHAR(40) NOT NULL,
	correo VARCHAR(100) NOT NULL
);

INSERT INTO tipo_datafono VALUES (1, 'INALÁMBRICO', 0, 0), (2, 'FIJO', 0, 0);

-- Productos (nombre y precio de cada línea del pedido) y cola de comandas electrónicas que lee la
-- tablet de cocina: un registro por pedido, en el orden en que entró a la cola.
CREATE TABLE producto (
	idproducto INT PRIMARY KEY,
	nombre VARCHAR(100) NOT NULL,
	precio DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE comanda_electronica (
	idcomanda INT AUTO_INCREMENT PRIMARY KEY,
	idpedido INT NOT NULL,
	fecha DATE NOT NULL,
	tipo VARCHAR(30) NOT NULL DEFAULT '',
	estado VARCHAR(30) NOT NULL DEFAULT '',
	direccion VARCHAR(150) NOT NULL DEFAULT '',
	ingreso DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
	KEY (fecha)
);

INSERT INTO producto VALUES (411, 'DOMICILIO $2000', 2000), (246, 'DOMICILIO $3500', 3500);

-- Cierre de cada datáfono por fecha del sistema: valor calculado de sus pedidos, valor del
-- cierre real ingresado y observación de la diferencia; uno solo por datáfono y fecha.
CREATE TABLE datafono_cierre (
	iddatafono INT NOT NULL,
	fecha DATE NOT NULL,
	valor_calculado DOUBLE NOT NULL DEFAULT 0,
	valor_ingresado DOUBLE NOT NULL DEFAULT 0,
	observacion VARCHAR(500) NOT NULL DEFAULT '',
	PRIMARY KEY (iddatafono, fecha)
);

-- Abonos (pagos que entrega) y préstamos (dinero que recibe) de cada domiciliario, por fecha
-- del sistema; fecha_real es el momento en que se registraron.
CREATE TABLE abonos (
	idabono INT AUTO_INCREMENT PRIMARY KEY,
	idusuario INT NOT NULL,
	fecha_sistema DATE NOT NULL,
	fecha_real DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
	valor DOUBLE NOT NULL DEFAULT 0,
	descripcion VARCHAR(300) NOT NULL DEFAULT ''
);

CREATE TABLE prestamos (
	idprestamo INT AUTO_INCREMENT PRIMARY KEY,
	idusuario INT NOT NULL,
	fecha_sistema DATE NOT NULL,
	fecha_real DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
	valor DOUBLE NOT NULL DEFAULT 0,
	descripcion VARCHAR(300) NOT NULL DEFAULT ''
);
INSERT INTO correo_parametro VALUES ('REPORTEDANODATAFONO', 'soporte@localhost');

-- Errores al escribir en Firestore (dravaRen.CrudFirebase)
CREATE TABLE log_pos_firebase (
	idlog INT AUTO_INCREMENT PRIMARY KEY,
	fecha DATETIME NOT NULL,
	mensaje TEXT NOT NULL
);

-- Pagos virtuales: link de pago enviado al celular del cliente por cada pedido (estado PENDIENTE
-- hasta que la pasarela lo reporta PAGADO, con su tipo y fecha de pago), y cierre diario de ellos por
-- fecha del sistema (forzado = 'S' cuando se cerró con pagos pendientes, que se verifican después).
CREATE TABLE pago_virtual (
	idpagovirtual INT AUTO_INCREMENT PRIMARY KEY,
	idpedido INT NOT NULL,
	valor_pago DOUBLE NOT NULL DEFAULT 0,
	idlink VARCHAR(60) NOT NULL,
	estado VARCHAR(30) NOT NULL DEFAULT 'PENDIENTE',
	tipo_pago VARCHAR(40) NOT NULL DEFAULT '',
	fecha_pago DATETIME NULL,
	tel_celular VARCHAR(20) NOT NULL DEFAULT ''
);

CREATE TABLE pago_virtual_cierre (
	fecha DATE PRIMARY KEY,
	forzado CHAR(1) NOT NULL DEFAULT 'N',
	pagos_pendientes INT NOT NULL DEFAULT 0,
	fecha_real DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);
INSERT INTO parametros VALUES ('URLLINKPAGO', 0, 'https://checkout.wompi.co/l/');

-- Varianza de inventario ingresada por fecha del sistema (cantidad consumida de cada ítem de
-- item_inventario); gasto de cada día en domiciliarios de empresas temporales;
-- correos que reciben la alerta de control de consumo.

CREATE TABLE varianza (
	idvarianza INT AUTO_INCREMENT PRIMARY KEY,
	fecha DATE NOT NULL,
	iditem INT NOT NULL,
	cantidad DOUBLE NOT NULL DEFAULT 0,
	KEY (fecha)
);

CREATE TABLE empleado_temporal_gasto (
	idgasto INT AUTO_INCREMENT PRIMARY KEY,
	fecha DATE NOT NULL,
	idusuario INT NOT NULL DEFAULT 0,
	empresa VARCHAR(60) NOT NULL DEFAULT '',
	valor DOUBLE NOT NULL DEFAULT 0,
	KEY (fecha)
);

INSERT INTO correo_parametro VALUES ('CONTROLCONSUMO', 'control@localhost');

-- Items de inventario; pre-retiros (despachos) que la bodega prepara para una tienda, con sus
-- items; retiros e ingresos de inventario confirmados, con sus items (cantidad y precio de cada uno).
CREATE TABLE item_inventario (
	iditem INT PRIMARY KEY,
	nombre VARCHAR(100) NOT NULL,
	unidad VARCHAR(30) NOT NULL DEFAULT '',
	precio DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE retiro_inventario_tmp (
	iddespacho INT AUTO_INCREMENT PRIMARY KEY,
	fecha_real DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
	fecha_sistema DATE NOT NULL,
	estado VARCHAR(20) NOT NULL DEFAULT 'PREINGRESADO',
	observacion VARCHAR(500) NOT NULL DEFAULT '',
	idtienda INT NOT NULL
);

CREATE TABLE retiro_inventario_tmp_detalle (
	iddespacho INT NOT NULL,
	iditem INT NOT NULL,
	cantidad DOUBLE NOT NULL DEFAULT 0,
	PRIMARY KEY (iddespacho, iditem)
);

CREATE TABLE retiro_inventario (
	idretiro INT AUTO_INCREMENT PRIMARY KEY,
	fecha_real DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
	fecha_sistema DATE NOT NULL,
	observacion VARCHAR(500) NOT NULL DEFAULT '',
	destino VARCHAR(60) NOT NULL DEFAULT '',
	idtienda INT NOT NULL,
	usuario VARCHAR(100) NOT NULL DEFAULT '',
	afecta_costos CHAR(1) NOT NULL DEFAULT 'S'
);

CREATE TABLE retiro_inventario_detalle (
	idretiro INT NOT NULL,
	iditem INT NOT NULL,
	cantidad DOUBLE NOT NULL DEFAULT 0,
	precio DOUBLE NOT NULL DEFAULT 0
);

CREATE TABLE ingreso_inventario (
	idingreso INT AUTO_INCREMENT PRIMARY KEY,
	fecha_real DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
	fecha_sistema DATE NOT NULL,
	observacion VARCHAR(500) NOT NULL DEFAULT '',
	usuario VARCHAR(100) NOT NULL DEFAULT ''
);

CREATE TABLE ingreso_inventario_detalle (
	idingreso INT NOT NULL,
	iditem INT NOT NULL,
	cantidad DOUBLE NOT NULL DEFAULT 0,
	precio DOUBLE NOT NULL DEFAULT 0
);
INSERT INTO correo_parametro VALUES ('INFODESPACHOS', 'bodega@localhost');

-- Encuestas laborales (encabezado y preguntas), encuestas diligenciadas por un empleado sobre otro
-- (una respuesta por pregunta; VN y VNDA guardan el número con coma decimal en observacion) y fecha en que cada
-- empleado empezó en cada tienda. tiporespuesta: SNO (sí/no y observación), SN (sí/no), A (texto), VN (número
-- de valorinicial a valorfinal de valorescala en valorescala), VNDA (parte entera y decimal; valordefecto es la
-- posición inicial). alertar S: se avisa por correo cuando la respuesta SN es valoralertar (S o N) o la VNDA
-- es mayor que valoralertar.
CREATE TABLE encuesta_laboral (
	idencuesta INT PRIMARY KEY,
	nombre VARCHAR(100) NOT NULL,
	encabezado VARCHAR(300) NOT NULL DEFAULT '',
	dependencia VARCHAR(100) NOT NULL DEFAULT '',
	codigo VARCHAR(30) NOT NULL DEFAULT '',
	version VARCHAR(30) NOT NULL DEFAULT ''
);

CREATE TABLE encuesta_laboral_detalle (
	idencuestadetalle INT AUTO_INCREMENT PRIMARY KEY,
	idencuesta INT NOT NULL,
	orden INT NOT NULL DEFAULT 0,
	descripcion VARCHAR(300) NOT NULL,
	tiporespuesta VARCHAR(4) NOT NULL,
	valorinicial DOUBLE NOT NULL DEFAULT 0,
	valorfinal DOUBLE NOT NULL DEFAULT 0,
	valorescala DOUBLE NOT NULL DEFAULT 1,
	valordefecto DOUBLE NOT NULL DEFAULT 0,
	alertar CHAR(1) NOT NULL DEFAULT 'N',
	valoralertar VARCHAR(10) NOT NULL DEFAULT ''
);

CREATE TABLE empleado_encuesta (
	idempleadoencuesta INT AUTO_INCREMENT PRIMARY KEY,
	idusuario INT NOT NULL,
	idusuarioevaluado INT NOT NULL,
	idencuesta INT NOT NULL,
	fecha DATE NOT NULL,
	idtienda INT NOT NULL,
	KEY (idusuario, fecha)
);

CREATE TABLE empleado_encuesta_detalle (
	idempleadoencuestadetalle INT AUTO_INCREMENT PRIMARY KEY,
	idempleadoencuesta INT NOT NULL,
	idencuestadetalle INT NOT NULL,
	respuestasi CHAR(1) NOT NULL DEFAULT '',
	respuestano CHAR(1) NOT NULL DEFAULT '',
	observacion VARCHAR(1000) NOT NULL DEFAULT '',
	KEY (idempleadoencuesta)
);

CREATE TABLE empleado_tienda (
	idusuario INT NOT NULL,
	idtienda INT NOT NULL,
	fecha_inicio DATE NOT NULL,
	PRIMARY KEY (idusuario, idtienda)
);

INSERT INTO encuesta_laboral VALUES (4, 'EVALUACIÓN DE DESEMPEÑO ENTRE COMPAÑEROS',
	'Califica con sinceridad el trabajo de tu compañero en el último mes', 'SEGURIDAD Y SALUD EN EL TRABAJO',
	'CÓDIGO SST-F-004', 'VERSIÓN 1');
INSERT INTO encuesta_laboral_detalle (idencuesta, orden, descripcion, tiporespuesta, valorinicial, valorfinal,
	valorescala, valordefecto, alertar, valoralertar) VALUES
	(4, 1, '¿Cumple con el uniforme y la presentación personal?', 'SNO', 0, 0, 1, 0, 'N', ''),
	(4, 2, '¿Lo has visto trabajar sin los elementos de protección?', 'SN', 0, 0, 1, 0, 'S', 'S'),
	(4, 3, '¿Qué debería mejorar?', 'A', 0, 0, 1, 0, 'N', ''),
	(4, 4, 'Trabajo en equipo (1 a 5)', 'VN', 1, 5, 0.5, 0, 'N', ''),
	(4, 5, 'Nivel de cansancio que le notas (0 a 10)', 'VNDA', 0, 10, 0.1, 5, 'S', '7');
-- Días que debe llevar un empleado en la tienda para evaluar a sus compañeros; correos de las alertas
INSERT INTO parametros VALUES ('DIASMINIMOENCUESTA', 30, '');
INSERT INTO correo_parametro VALUES ('SISTEMASEGURIDADTRABAJO', 'saludtrabajo@localhost');
