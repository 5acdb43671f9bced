// Browser check of the repository editor and the delivery editor (run by repository-check.sh with
// playwright-core and /usr/bin/chromium), each step through the UI: New Repository on the
// Deployments folder writes a .repository file and opens its editor (Build, Configurations,
// Schemes, Metadata); the package upload imports the test package; a configuration PROD; a
// scheme added on the Schemes page and saved into the repository file; a
// deliverable on it with the runtime local, the package's value for PROD on the Metadata page;
// Build writes the delivery, Publish all publishes it on local, Analyze runtimes finds it there
// (MATCH), Download returns it; Test connections on the version and on the configuration open
// the delivery editor's connections, which answer on local; Documentation shows the package's
// documentation; Build all on the process builds a second version after the value changed;
// Open on the published delivery in the navigator (Runtimes > local > default > Sales) shows it in
// the delivery editor, whose Connection page tests salesDb on local.
// Arguments: the entry point URL, the webapp home folder (TORRIMEX_WEBAPP_HOME) of
// the host and the package file. SHOT names a screenshot taken on failure.
const { chromium } = require('playwright-core');
const fs = require('fs');

const [url, home, pck] = process.argv.slice(2);
const file = home + '/repositories/files/Sales.repository';
const check = (ok, what) => { if (!ok) throw new Error('failed: ' + what); console.log('ok: ' + what); };

(async () => {
  const browser = await chromium.launch({ executablePath: '/usr/bin/chromium', args: ['--headless', '--no-sandbox', '--disable-gpu', '--disable-quic', '--no-first-run', '--disable-background-networking', '--disable-component-update', '--disable-sync'] });
  const page = await browser.newPage({ viewport: { width: 1280, height: 800 } });
  try {
    const item = (t) => page.locator('div[data-cell-index]').filter({ hasText: new RegExp('^' + t + '$') }).filter({ visible: true }).first();
    const text = (t) => page.getByText(t, { exact: true }).filter({ visible: true }).first();
    const menu = (t) => page.getByText(t, { exact: true }).filter({ visible: true }).last();
    const disk = async (cond) => {
      for (let i = 0; i < 50 && !cond(); i++) await page.waitForTimeout(200);
      return cond();
    };
    // the colour of the image in cell index of the tree row holding text: green (ok) or red (error)
    const mark = (t, index) => page.evaluate(async ([t, index]) => {
      const row = [...document.querySelectorAll('div[data-cell-index]')].find(d => d.textContent === t && d.offsetParent).parentElement;
      const cell = [...row.querySelectorAll('div[data-cell-index="' + index + '"]')].find(d => d.style.backgroundImage);
      if (!cell) return 'none';
      const img = new Image();
      img.src = /url\("?(.*?)"?\)/.exec(cell.style.backgroundImage)[1];
      await img.decode();
      const canvas = document.createElement('canvas');
      canvas.width = img.width; canvas.height = img.height;
      const g = canvas.getContext('2d');
      g.drawImage(img, 0, 0);
      const px = g.getImageData(0, 0, img.width, img.height).data;
      let red = 0, green = 0;
      for (let k = 0; k < px.length; k += 4) { red += px[k] * px[k + 3]; green += px[k + 1] * px[k + 3]; }
      return green > red ? 'green' : 'red';
    }, [t, index]);
    // the tab of an editor, by its title (a * before it while it is dirty)
    const tab = (t) => page.locator('div[tabindex] > div').filter({ hasText: new RegExp('^\\*?' + t + '$') }).first();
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
    const code = page.locator('input[type=text]').filter({ visible: true }).nth(1);
    await code.fill('PROD');
    await code.press('Tab');
    await text('PROD').waitFor();
    check(true, 'the Configurations page adds the configuration PROD');
    await text('Schemes').click();
    await text('Generate Schemes').waitFor(); // the page shows: its Add is the visible one
    await text('Add').click();
    const scheme = page.locator('input[type=text]').filter({ visible: true }).nth(1);
    await scheme.fill('Nightly');
    await scheme.press('Tab');
    await item('Nightly').waitFor();
    await page.keyboard.press('Control+s');
    check(await disk(() => /<repository:deploymentSpecpreset name="Nightly" lastModifiedDate="[^"]+"/.test(xml())),
      'Add on the Schemes page adds the scheme Nightly; saved into the repository file with its last modified date');

    await text('Build').click();
    await page.waitForTimeout(500);
    await item('Deployment Specifications').click({ button: 'right' });
    await menu('New deliverable').click();
    await item('Delivery Sales').waitFor();
    await page.waitForTimeout(1000);
    await page.locator('text=...').filter({ visible: true }).first().click();
    await text('Configuration PROD').click();
    await menu('Add').click();
    await page.waitForTimeout(500);
    await menu('OK').click();
    await page.waitForTimeout(1000);
    await page.locator('text=...').filter({ visible: true }).nth(1).click();
    await text('Log local').click();
    await menu('Add').click();
    await page.waitForTimeout(500);
    await menu('OK').click();
    await page.waitForTimeout(1000);
    check(true, 'New deliverable on Deployment Specifications adds Delivery Sales, given the configuration PROD and the runtime local');

    await text('Metadata').click();
    await text('URL').click();
    await page.waitForTimeout(1000);
    const prod = page.locator('textarea').filter({ visible: true }).first();
    await prod.fill('jdbc:h2:mem:sales');
    await prod.press('Tab');
    await page.waitForTimeout(1000);
    await text('Build').click();
    await page.waitForTimeout(1000);
    await item('Delivery Sales').click({ button: 'right' });
    await menu('Build').hover();
    await page.waitForTimeout(300);
    await menu('Build').click();
    const deliveries = home + '/repositories/data/' + id + '/processes/sales/deliveries/';
    const built = () => fs.existsSync(deliveries) ? fs.readdirSync(deliveries) : [];
    check(await disk(() => built().length === 1), 'Build on Delivery Sales wrote the delivery ' + built()[0]);
    const version = built()[0].replace('.deliv', '');
    const delivery = fs.readFileSync(deliveries + built()[0], 'utf8');
    check(delivery.includes('configurationCode="PROD"') && delivery.includes('<parameter name="JDBC.URL" value="jdbc:h2:mem:sales"/>'),
      'the delivery is built for PROD with the value set on the Metadata page');

    await page.mouse.move(538, 98); // Publish all, the sixth button of the build page's toolbar
    await text('Publish all').waitFor(); // its tool tip
    await page.mouse.click(538, 98);
    await text('local').waitFor();
    await menu('Publish').click();
    await text('Publication done').waitFor({ timeout: 30000 });
    await menu('OK').click();
    check(true, 'Publish all publishes the version on local: Publication done');

    await page.waitForTimeout(1000);
    const box = await item('Delivery Sales').boundingBox();
    await page.mouse.click(box.x - 30, box.y + box.height / 2); // the expander
    await page.locator('div[data-cell-index]').filter({ hasText: /^Version \d{8}$/ }).first().click({ button: 'right' });
    await menu('Analyze runtimes').click();
    await page.waitForTimeout(2000);
    await page.keyboard.press('Control+s');
    check(await disk(() => new RegExp('<repository:runtimeAnalyse [^>]*status="MATCH" [^>]*versionId="' + version + '"').test(xml())),
      'Analyze runtimes finds the version on local: the saved analyse has status MATCH');

    const download = new Promise(res => { page.on('download', res); page.context().on('page', p => p.on('download', res)); });
    await page.locator('div[data-cell-index]').filter({ hasText: /^Version \d{8}$/ }).first().click({ button: 'right' });
    await menu('Download').click();
    const d = await download;
    check(d.suggestedFilename() === 'Sales.deliv' && fs.readFileSync(await d.path(), 'utf8') === delivery,
      'Download returns Sales.deliv, the built delivery');

    await page.locator('div[data-cell-index]').filter({ hasText: /^Version \d{8}$/ }).first().click({ button: 'right' });
    await menu('Test connections').click();
    await text('Test all connections').click();
    await page.waitForTimeout(3000);
    check(await mark('salesDb', 3) === 'green', 'Test connections opens the delivery\'s connections; Test all connections: salesDb answers on local');
    await tab('Sales').click();
    await text('Configurations').click();
    await page.waitForTimeout(1000);
    await item('PROD').click({ button: 'right' });
    await menu('Test connections').hover();
    await page.waitForTimeout(300);
    await menu('Test connections').click();
    await page.waitForTimeout(2000);
    // the editor it opened (Delivery, as the version's) is the active one
    await text('Test all connections').click();
    await page.waitForTimeout(3000);
    check(await mark('salesDb', 3) === 'green', 'Test connections on the configuration PROD: salesDb of its deliverable answers on local');
    await tab('Sales').click();
    await text('Build').click();
    await page.waitForTimeout(1000);
    await item('Package \\d{8}').click({ button: 'right' });
    await menu('Documentation').hover();
    await page.waitForTimeout(300);
    await menu('Documentation').click();
    const doc = () => page.frames().find(f => f.url().endsWith('/sales-pck-1_index.html'));
    for (let i = 0; i < 50 && !doc(); i++) await page.waitForTimeout(200);
    check(doc() && (await doc().locator('h1').textContent()) === 'Sales process',
      'Documentation on the package shows the index.html of its ___internal___/doc/html');

    await tab('Sales').click();
    await text('Metadata').click();
    await text('URL').click();
    await page.waitForTimeout(1000);
    const changed = page.locator('textarea').filter({ visible: true }).first();
    await changed.fill('jdbc:h2:mem:sales2');
    await changed.press('Tab');
    await page.waitForTimeout(1000);
    await text('Build').click();
    await page.waitForTimeout(1000);
    await item('Process Sales').click({ button: 'right' });
    await menu('Build all').hover();
    await page.waitForTimeout(300);
    await menu('Build all').click();
    check(await disk(() => built().length === 2) && built().some(f => fs.readFileSync(deliveries + f, 'utf8').includes('value="jdbc:h2:mem:sales2"')),
      'Build all on the process builds a second version with the changed value');

    // the published delivery from the navigator: Runtimes > local > default > Sales, Open
    const until = async (cond) => {
      for (let i = 0; i < 80; i++) { if (await cond()) return true; await page.waitForTimeout(250); }
      return cond();
    };
    // the browser expands only a node it already knows to have children: ArrowRight until the child shows
    const expand = async (t, child) => {
      await item(t).click();
      check(await until(async () => (await item(child).isVisible()) || (await page.keyboard.press('ArrowRight'), false)), 'the navigator: ' + t + ' shows ' + child);
    };
    await expand('Runtimes', 'local \\(.*');
    await item('local \\(.*').dblclick(); // connects the runtime
    await expand('local \\(.*', 'default');
    await expand('default', 'Sales');
    await item('Sales').click();
    await item('Sales').click({ button: 'right' });
    await menu('Open').click();
    await text('Execute').waitFor(); // the delivery page's action
    // the texts of the page's visible labels and fields, in their order: each label, then its value
    const shown = await page.evaluate(() => [...document.querySelectorAll('div, input')].filter(e => e.offsetParent
      && (e.tagName === 'INPUT' ? e.value : e.children.length === 0 && e.textContent)).map(e => e.tagName === 'INPUT' ? e.value : e.textContent));
    const after = (label) => shown[shown.indexOf(label) + 1];
    check(after('Name') === 'Sales' && after('Id') === version && after('Configuration') === 'PROD' && /^\d{8}$/.test(after('Version')),
      'Open on Sales under local > default shows its delivery editor: name Sales, id ' + after('Id') + ', configuration PROD, version ' + after('Version'));
    await text('Connection').click();
    await text('Test all connections').click();
    check(await until(async () => await mark('salesDb', 3).catch(() => 'none') === 'green'), 'its Connection page: Test all connections, salesDb answers on local');
  } catch (e) {
    if (process.env.SHOT) await page.screenshot({ path: process.env.SHOT });
    throw e;
  } finally {
    await browser.close();
  }
})().catch(e => { console.error(e.message); process.exit(1); });
