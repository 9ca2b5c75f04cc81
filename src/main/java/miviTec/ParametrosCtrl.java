/*
 * Reads and writes system parameters through ParametrosDAO and turns feature switches into
 * parameter writes. The electronic order ticket toggles COMANDAELECTRONICA between S and N.
 * Sticker handling is switched on by copying a local configuration value into IMPRESORASTICKER and
 * switched off by blanking it. It also provides the week-start date helper that PedidoCtrl uses
 * for its weekly total.
 */
package miviTec;

import capaConexionPOS.ConexionBaseDatos;

import pelreVel.GeneralDAO;
import pelreVel.ParametrosDAO;
import pelreVel.TiendaDAO;

import belriNo.Parametro;
import belriNo.Tienda;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;

/**
 * Controlador de los parámetros del sistema y de la tienda.
 */
public class ParametrosCtrl
{

	/**
	 * Handed unchanged to every DAO call.
	 */
	private boolean auditoria;

	public ParametrosCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	public Parametro obtenerParametro(String variable)
	{
		Parametro parametro = ParametrosDAO.obtenerParametro(variable, auditoria);
		return parametro;
	}

	public boolean EditarParametro(Parametro parametro)
	{
		boolean respuesta = ParametrosDAO.editarParametro(parametro, auditoria);
		return respuesta;
	}

	public Tienda obtenerTiendaObj()
	{
		Tienda tienda = TiendaDAO.obtenerTienda(auditoria);
		return tienda;
	}

	public ArrayList obtenerCorreosParametro(String parametro)
	{
		ArrayList correos = GeneralDAO.obtenerCorreosParametro(parametro, auditoria);
		return correos;
	}

	/**
	 * COMANDAELECTRONICA en S (comanda electrónica normal).
	 */
	public boolean activarManejoComandaElec()
	{
		// Every switch writes a Parametro whose numeric value is 0 and whose setting is carried in
		// the text value.
		boolean respuesta = ParametrosDAO.editarParametro(new Parametro("COMANDAELECTRONICA", 0, "S"), auditoria);
		return respuesta;
	}

	public boolean desactivarManejoComandaElec()
	{
		boolean respuesta = ParametrosDAO.editarParametro(new Parametro("COMANDAELECTRONICA", 0, "N"), auditoria);
		return respuesta;
	}

	/**
	 * IMPRESORASTICKER toma el nombre de la impresora de sticker de la configuración (impresora.sticker).
	 */
	public boolean activarManejoSticker()
	{
		// The printer name stored is whatever the configuration holds at the moment of the call. A
		// later change to impresora.sticker needs this method to be called again.
		String impresora = ConexionBaseDatos.obtenerConfiguracion("impresora.sticker");
		boolean respuesta = ParametrosDAO.editarParametro(new Parametro("IMPRESORASTICKER", 0, impresora), auditoria);
		return respuesta;
	}

	public boolean desactivarManejoSticker()
	{
		boolean respuesta = ParametrosDAO.editarParametro(new Parametro("IMPRESORASTICKER", 0, ""), auditoria);
		return respuesta;
	}

	/**
	 * Retorna el lunes (yyyy-MM-dd) de la semana de la fecha dada (yyyy-MM-dd).
	 */
	public String retornarFechaInicioSemana(String fecha)
	{
		// LocalDate.parse accepts only ISO yyyy-MM-dd and throws DateTimeParseException on
		// anything else.
		LocalDate dia = LocalDate.parse(fecha);
		// with(DayOfWeek.MONDAY) moves within the ISO Monday-to-Sunday week. A Sunday goes back
		// six days, a Wednesday goes back two days, and a Monday stays the same.
		String fechaInicio = dia.with(DayOfWeek.MONDAY).toString();
		return fechaInicio;
	}

}
