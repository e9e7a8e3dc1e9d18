package net.melrobex.gestioncomercial.to;

public class MarcaTO extends EntityBase {}
