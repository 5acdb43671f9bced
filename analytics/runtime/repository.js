// Browser check of the repository editor (run by repository-check.sh with playwright-core and
// /usr/bin/chromium): New Repository on the Deployments folder writes a .repository file holding a
// repository with an id and opens it in the repository editor with its four pages; the package
// upload imports the test package (its process and package in the tree, package.zip and
// metadata.xml under the repository's data folder).
// Arguments: the entry point URL, the webapp home folder (TORRIMEX_WEBAPP_HOME) of the host and
// the package file. SHOT names a screenshot taken on failure.
const { chromium } = require('playwright-core');
const fs = require('fs');

const [url, home, pck] = process.argv.slice(2);
const file = home + '/repositories/files/Sales.repository';
const check = (ok, what) => { if (!ok) throw new Error('failed: ' + what); console.log('ok: ' + what); };

(async () => {
  const browser = await chromium.launch({ executablePath: '/usr/bin/chromium', args: ['--no-sandbox', '--disable-gpu'] });
  const page = await browser.newPage({ viewport: { width: 1280, height: 800 } });
  try {
    const item = (t) => page.locator('div[data-cell-index]').filter({ hasText: new RegExp('^' + t + '$') }).first();
    const text = (t) => page.getByText(t, { exact: true }).filter({ visible: true }).first();
    const menu = (t) => page.getByText(t, { exact: true }).filter({ visible: true }).last();
    const disk = async (cond) => {
      for (let i = 0; i < 50 && !cond(); i++) await page.waitForTimeout(200);
      return cond();
    };
    const xml = () => fs.existsSync(file) ? fs.readFileSync(file, 'utf8') : '';

    await page.goto(url);
    await item('Deployments').waitFor();
    await item('Deployments').click();
    await item('Deployments').click({ button: 'right' });
    await text('New Repository').click();
    const field = page.locator('input[type=text]').filter({ visible: true }).last();
    await field.waitFor();
    await field.fill('Sales');
    await field.press('Tab');
    await page.waitForTimeout(1000);
    await text('Finish').click();
    check(await disk(() => /<repository:repository [^>]*id="[^"]+"/.test(xml())), 'New Repository wrote ' + file + ' holding a repository with an id');
    const id = /id="([^"]+)"/.exec(xml())[1];

    for (const tab of ['Build', 'Configurations', 'Schemes', 'Metadata']) {
      await text(tab).waitFor({ timeout: 10000 });
    }
    check(true, 'the repository editor shows Build, Configurations, Schemes and Metadata');
    await text('To get started with this Deployment Manager import a first Package using the button').waitFor();
    await text('OK').click();
    await page.waitForTimeout(1000);
    await page.locator('input[type=file]').first().setInputFiles(pck);
    await text('Package: Sales.pck has been correctly imported').waitFor({ timeout: 20000 });
    await text('OK').click();
    await text('Process Sales').waitFor();
    await item('Imported Packages').waitFor();
    const data = home + '/repositories/data/' + id + '/processes/sales/packages/sales-pck-1/';
    check(fs.existsSync(data + 'package.zip') && fs.existsSync(data + 'metadata.xml'),
      'the upload imported the package: Process Sales in the tree, ' + data + 'package.zip and metadata.xml');
    await text('Configurations').click();
    await text('Add').click();
    await page.waitForTimeout(1000);
    await page.screenshot({ path: '/tmp/h1.png' });
    const code = page.locator('input[type=text]').filter({ visible: true }).nth(1);
    await code.fill('PROD');
    await code.press('Tab');
    await page.waitForTimeout(1000);
    await page.screenshot({ path: '/tmp/h2.png' });
    await text('Build').click();
    await page.waitForTimeout(500);
    await item('Deployment Specifications').click({ button: 'right' });
    await text('New deliverable').click();
    await page.waitForTimeout(1500);
    await page.locator('text=...').filter({ visible: true }).first().click();
    await page.waitForTimeout(1500);
    await text('Configuration PROD').click();
    await text('Add').click();
    await page.waitForTimeout(500);
    await text('OK').click();
    await page.waitForTimeout(1000);
    await page.locator('text=...').filter({ visible: true }).nth(1).click();
    await page.waitForTimeout(1500);
    await text('Log local').click();
    await text('Add').click();
    await page.waitForTimeout(500);
    await text('OK').click();
    await page.waitForTimeout(1000);
    await page.screenshot({ path: '/tmp/h5.png' });
    await item('Delivery Sales').click();
    await page.waitForTimeout(1500);
    await page.screenshot({ path: '/tmp/h6.png' });
    await text('Metadata').click();
    await page.waitForTimeout(1500);
    await text('URL').click();
    await page.waitForTimeout(1000);
    const prod = page.locator('textarea').filter({ visible: true }).first();
    await prod.fill('jdbc:h2:mem:sales');
    await prod.press('Tab');
    await page.waitForTimeout(1000);
    await page.screenshot({ path: '/tmp/h7.png' });
    await text('Build').click();
    await page.waitForTimeout(1000);
    await item('Delivery Sales').click({ button: 'right' });
    await menu('Build').hover();
    await page.waitForTimeout(300);
    await menu('Build').click();
    await page.waitForTimeout(2000);
    await page.screenshot({ path: '/tmp/h8.png' });
    await page.mouse.click(538, 98);
    await page.waitForTimeout(1500);
    await menu('Publish').click();
    await text('Publication done').waitFor({ timeout: 30000 });
    await page.screenshot({ path: '/tmp/h9.png' });
  } catch (e) {
    if (process.env.SHOT) await page.screenshot({ path: process.env.SHOT });
    throw e;
  } finally {
    await browser.close();
  }
})().catch(e => { console.error(e.message); process.exit(1); });
